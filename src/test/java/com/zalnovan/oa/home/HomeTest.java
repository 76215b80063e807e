package com.zalnovan.oa.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.MainFunctionAdapter;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.LoginActivity;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.car.CarHistory;
import android.view.ViewGroup;
import com.zalnovan.oa.ui.car.CarListActivity;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.document.DocumentActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.home.MyMsgActivity;
import com.zalnovan.oa.ui.notice.MyNoticeActivity;
import com.zalnovan.oa.ui.signature.SignatureMainActivity;
import com.zalnovan.oa.ui.special.CarApplyListActivity;
import com.zalnovan.oa.ui.special.DocumentAuditMainActivity;
import com.zalnovan.oa.ui.user.MyApplyActivity;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J6 home and its tabs, J7 the messages tab, J8 the office tab. */
public class HomeTest extends OaTestCase {

    /** Logs in and builds the home screen the log-in opens, once the current user has loaded. */
    static MainActivity home(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        logIn(phone);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> AppContext.getInstance().getUser_2() != null);
        return main;
    }

    /** The list's rows by the text of their name view, laid out so they exist. */
    static Map<String, View> rows(RecyclerView rv, int nameId) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(nameId);
            if (name != null) rows.put(name.getText().toString(), rv.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the class the app started (with its title extra), or the toast it showed. */
    static String open(View view) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowToast.reset();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
        shadowOf(app.getMainLooper()).idle();
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent == null ? ShadowToast.getTextOfLatestToast()
                : intent.getComponent().getClassName() + (intent.hasExtra("title") ? ":" + intent.getStringExtra("title") : "");
    }

    /** Taps the view and builds the activity it started. */
    static <T extends Activity> ActivityController<T> tap(View view, Class<T> type) {
        assertEquals(type.getName(), open(view).split(":")[0]);
        return Robolectric.buildActivity(type, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static String label(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.include_actionbar_label)).getText().toString();
    }

    @Test
    public void homeLoadsTheUserAndSwitchesItsFourTabs() throws Exception {
        MainActivity main = home("13800000001");
        assertEquals("张伟", AppContext.getInstance().getUser_2().getName());
        assertEquals("消息", label(main.messageFrag));

        main.findViewById(R.id.main_tab_office_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("办公", label(main.officeFrag));
        assertTrue(main.messageFrag.isHidden());

        main.findViewById(R.id.main_tab_user_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("张伟", text(main.userFrag.getView(), R.id.user_name_tv));
        assertEquals("13800000001", text(main.userFrag.getView(), R.id.user_phone_tv));

        main.findViewById(R.id.main_tab_zalnovan_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals("公司简介", label(main.zalnoVanFrag));
        assertEquals(View.GONE, main.zalnoVanFrag.getView().findViewById(R.id.include_actionbar_back).getVisibility());
        assertTrue(main.officeFrag.isHidden() && main.userFrag.isHidden());

        main.findViewById(R.id.main_tab_message_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(main.messageFrag.isHidden());
        assertTrue(main.zalnoVanFrag.isHidden());

        main = home("13800000004");
        assertEquals("赵敏", AppContext.getInstance().getUser_2().getName());
    }

    @Test
    public void anExpiredSessionOnHomeGoesBackToLogIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        Utils.setToken("expired0000");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> {
            Intent intent = shadowOf(app).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppContext.getInstance().getUser_2());
    }

    @Test
    public void messagesTabShowsEachCategoryAndOpensItsList() throws Exception {
        MainActivity main = home("13800000002");
        RecyclerView rv = main.findViewById(R.id.messages_rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        Map<String, View> rows = rows(rv, R.id.message_name_tv);
        assertEquals(Arrays.asList("党务公告", "集团公告", "流程审批", "公文签阅", "其他公告", "消息通知", "公文审批"),
                new ArrayList<>(rows.keySet()));
        View party = rows.get("党务公告");
        assertEquals("[待阅]关于开展主题党日活动的通知", text(party, R.id.latest_msg_tv));
        assertTrue(text(party, R.id.time_tv).matches("\\d\\d-\\d\\d 09:00"));
        assertEquals(View.VISIBLE, party.findViewById(R.id.new_indicator).getVisibility());
        assertEquals("[待签阅]关于调整车辆管理制度的通知", text(rows.get("公文签阅"), R.id.latest_msg_tv));
        assertEquals("[待审批]关于2024年度预算编制的请示", text(rows.get("公文审批"), R.id.latest_msg_tv));
        assertEquals("暂无新消息", text(rows.get("消息通知"), R.id.latest_msg_tv));
        assertEquals(View.GONE, rows.get("消息通知").findViewById(R.id.new_indicator).getVisibility());

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("党务公告", MyNoticeActivity.class.getName() + ":党务公告");
        expected.put("集团公告", MyNoticeActivity.class.getName() + ":集团公告");
        expected.put("流程审批", ExamineMainActivity.class.getName());
        expected.put("公文签阅", SignatureMainActivity.class.getName());
        expected.put("其他公告", MyNoticeActivity.class.getName() + ":其他公告");
        expected.put("消息通知", MyMsgActivity.class.getName());
        expected.put("公文审批", DocumentAuditMainActivity.class.getName());
        for (Map.Entry<String, String> e : expected.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), open(rows.get(e.getKey())));
        }
        MyNoticeActivity notices = tap(rows.get("集团公告"), MyNoticeActivity.class).get();
        RecyclerView list = notices.findViewById(R.id.notice_rv);
        waitFor(() -> rows(list, R.id.title_tv).size() == 2);
        assertEquals(Arrays.asList("集团上半年工作会议召开", "关于春节放假安排的通知"),
                new ArrayList<>(rows(list, R.id.title_tv).keySet()));

        main = home("13800000001");
        RecyclerView rv1 = main.findViewById(R.id.messages_rv);
        waitFor(() -> rv1.getAdapter().getItemCount() > 1);
        rows = rows(rv1, R.id.message_name_tv);
        assertEquals(6, rows.size());
        assertEquals("暂无新消息", text(rows.get("公文签阅"), R.id.latest_msg_tv));
        assertEquals(View.GONE, rows.get("公文签阅").findViewById(R.id.new_indicator).getVisibility());
        assertEquals("[已读]您的行程已结束，里程52.0公里", text(rows.get("消息通知"), R.id.latest_msg_tv));
    }

    @Test
    public void officeTabShowsTheUsersEntriesWithBadgesAndOpensEach() throws Exception {
        MainActivity main = home("13800000004");
        main.findViewById(R.id.main_tab_office_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        RecyclerView rv = main.findViewById(R.id.function_rv);
        waitFor(() -> rows(rv, R.id.function_name).get("派车").findViewById(R.id.new_indicator).getVisibility() == View.VISIBLE);
        Map<String, View> rows = rows(rv, R.id.function_name);
        assertEquals(Arrays.asList("我的申请", "流程审批", "公文签阅", "阅读公文", "党务公告", "集团公告", "其他公告", "我的用车",
                "派车", "查看派车", "驾驶员", "微矿商城"), new ArrayList<>(rows.keySet()));
        assertEquals("2", text(rows.get("派车"), R.id.new_indicator));
        assertEquals("3", text(rows.get("查看派车"), R.id.new_indicator));
        assertEquals("2", text(rows.get("党务公告"), R.id.new_indicator));
        assertEquals(View.GONE, rows.get("流程审批").findViewById(R.id.new_indicator).getVisibility());

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("我的申请", MyApplyActivity.class.getName());
        expected.put("流程审批", ExamineMainActivity.class.getName());
        expected.put("公文签阅", SignatureMainActivity.class.getName());
        expected.put("阅读公文", DocumentActivity.class.getName());
        expected.put("党务公告", MyNoticeActivity.class.getName() + ":党务公告");
        expected.put("集团公告", MyNoticeActivity.class.getName() + ":集团公告");
        expected.put("其他公告", MyNoticeActivity.class.getName() + ":其他公告");
        expected.put("我的用车", CarHistory.class.getName());
        expected.put("派车", AssignActivity.class.getName());
        expected.put("查看派车", CarListActivity.class.getName());
        expected.put("驾驶员", CarMainActivity.class.getName());
        expected.put("微矿商城", "该功能暂未开启，敬请期待");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), open(rows.get(e.getKey())));
        }
        MyNoticeActivity notices = tap(rows.get("其他公告"), MyNoticeActivity.class).get();
        RecyclerView list = notices.findViewById(R.id.notice_rv);
        waitFor(() -> rows(list, R.id.title_tv).size() == 2);
        assertEquals(Arrays.asList("食堂菜单调整公告", "办公楼电梯维护通知"), new ArrayList<>(rows(list, R.id.title_tv).keySet()));

        main = home("13800000002");
        main.findViewById(R.id.main_tab_office_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        RecyclerView rv2 = main.findViewById(R.id.function_rv);
        waitFor(() -> rows(rv2, R.id.function_name).get("流程审批").findViewById(R.id.new_indicator).getVisibility() == View.VISIBLE);
        rows = rows(rv2, R.id.function_name);
        assertEquals(Arrays.asList("我的申请", "流程审批", "公文签阅", "阅读公文", "公文审批", "党务公告", "集团公告", "其他公告", "我的用车",
                "驾驶员", "微矿商城"), new ArrayList<>(rows.keySet()));
        assertEquals("1", text(rows.get("公文审批"), R.id.new_indicator));
        assertEquals(DocumentAuditMainActivity.class.getName(), open(rows.get("公文审批")));

        main = home("13800000003");
        main.findViewById(R.id.main_tab_office_btn).performClick();
        shadowOf(main.getMainLooper()).idle();
        RecyclerView rv3 = main.findViewById(R.id.function_rv);
        waitFor(() -> rows(rv3, R.id.function_name).containsKey("用车审批"));
        assertEquals(CarApplyListActivity.class.getName(), open(rows(rv3, R.id.function_name).get("用车审批")));
    }

    @Test
    public void officeBadgesCapAtNinetyNinePlus() {
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FunctionItem many = new FunctionItem(), some = new FunctionItem();
        many.isShow = some.isShow = true;
        many.setName("流程审批");
        some.setName("派车");
        many.setUnreadCount(150);
        some.setUnreadCount(99);
        RecyclerView rv = new RecyclerView(main);
        rv.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(main));
        rv.setAdapter(new MainFunctionAdapter(main, Arrays.asList(many, some)));
        Map<String, View> rows = rows(rv, R.id.function_name);
        assertEquals("99+", text(rows.get("流程审批"), R.id.new_indicator));
        assertEquals("99", text(rows.get("派车"), R.id.new_indicator));
    }

    @Test
    public void myMessagesListTheUsersMessagesAndOpeningOneMarksItRead() throws Exception {
        MainActivity main = home("13800000001");
        RecyclerView rv = main.findViewById(R.id.messages_rv);
        waitFor(() -> rows(rv, R.id.message_name_tv).size() == 6);
        ActivityController<MyMsgActivity> my = tap(rows(rv, R.id.message_name_tv).get("消息通知"), MyMsgActivity.class);
        RecyclerView list = my.get().findViewById(R.id.msg_rv);
        String sent = "您的用车申请已派车：粤A·D1234，驾驶员刘洋（13800000005）";
        waitFor(() -> rows(list, R.id.title_tv).size() == 3);
        Map<String, View> msgs = rows(list, R.id.title_tv);
        assertEquals(Arrays.asList("您的行程已结束，里程52.0公里", "您的用车申请被退回：距离较近，请乘坐公共交通", sent), new ArrayList<>(msgs.keySet()));
        assertEquals(View.VISIBLE, msgs.get(sent).findViewById(R.id.new_indicator).getVisibility());
        assertEquals(View.INVISIBLE, msgs.get("您的行程已结束，里程52.0公里").findViewById(R.id.new_indicator).getVisibility());

        CarHistory history = tap(msgs.get(sent), CarHistory.class).get();
        assertEquals(701L, history.getIntent().getLongExtra("msgId", -1));
        RecyclerView records = history.findViewById(R.id.my_history_rv);
        waitFor(() -> records.getAdapter().getItemCount() > 1);
        my.pause().resume();
        waitFor(() -> rows(list, R.id.title_tv).get(sent).findViewById(R.id.new_indicator).getVisibility() == View.INVISIBLE);

        main = home("13800000005");
        RecyclerView rv5 = main.findViewById(R.id.messages_rv);
        waitFor(() -> rows(rv5, R.id.message_name_tv).size() == 6);
        assertEquals("暂无新消息", text(rows(rv5, R.id.message_name_tv).get("消息通知"), R.id.latest_msg_tv));
        MyMsgActivity none = tap(rows(rv5, R.id.message_name_tv).get("消息通知"), MyMsgActivity.class).get();
        ViewGroup container = none.findViewById(R.id.container);
        waitFor(() -> container.getChildCount() == 2);
        assertEquals(0, rows(none.findViewById(R.id.msg_rv), R.id.title_tv).size());
    }
}
