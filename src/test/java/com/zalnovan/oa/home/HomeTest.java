/*
 * Robolectric tests of the home screen: logging in, switching the bottom tabs, the messages and
 * office tabs with their unread badges and targets, and the user's own messages. home logs in and
 * builds MainActivity from the intent the log-in started. tab, rows and open then drive a tab's
 * list. rows lays the RecyclerView out at a fixed size so its children exist, and keys them by a
 * name view. open taps a view and reports the screen started or the toast shown. Started intents
 * queue on the application, so helpers empty that queue before acting and a stale intent is never
 * read.
 */
package com.zalnovan.oa.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.AppContext;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.MainFunctionAdapter;
import com.zalnovan.oa.bean.FunctionItem;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.home.MainActivity;
import com.zalnovan.oa.ui.home.MyMsgActivity;
import com.zalnovan.oa.ui.notice.MyNoticeActivity;

import com.zyj.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home and its tabs, the messages tab, the office tab, my messages. */
public class HomeTest extends OaTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in and builds the home screen the log-in opens, once the current user has loaded. */
    static MainActivity home(String phone) throws Exception {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue, so the intent read next is the one
        // this log-in starts.
        logIn(phone);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The current user arrives in the background; waiting for it lets tabs that show the
        // user's name be read.
        waitFor(() -> AppContext.getInstance().getCurrentUser() != null);
        return main;
    }

    /**
     * Taps the home tab, pulls its list to refresh (the messages tab's first load may have come before
     * the user's app icons) and returns it once it has the given number of rows.
     */
    private static RecyclerView tab(MainActivity main, int tab, int list, int nameId, int count) throws Exception {
        main.findViewById(tab).performClick();
        // Idling the main looper runs the tab switch's fragment transaction before the list is
        // looked up.
        shadowOf(app().getMainLooper()).idle();
        RecyclerView rv = main.findViewById(list);
        // Only an XRecyclerView can be pulled to refresh; a plain RecyclerView is simply waited
        // on.
        if (rv instanceof XRecyclerView) {
            ((XRecyclerView) rv).refresh();
        }
        waitFor(() -> rows(rv, nameId).size() == count);
        return rv;
    }

    /** The list's rows by the text of their name view, laid out so they exist. */
    static Map<String, View> rows(RecyclerView rv, int nameId) {
        // Robolectric lays nothing out by itself; measuring and laying out at 1080 by 8000 pixels
        // makes the adapter bind rows as children, enough for the short lists these tests use.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(nameId);
            // Children without the name view are skipped; for a duplicate name the later row
            // replaces the value, but the key keeps its first position.
            if (name != null) rows.put(name.getText().toString(), rv.getChildAt(i));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the view and returns the class the app started (with its title extra), or the toast it showed. */
    static String open(View view) {
        // Resetting toasts first ensures a returned toast text comes from this tap.
        ShadowToast.reset();
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        view.performClick();
        shadowOf(app().getMainLooper()).idle();
        // peek leaves the intent queued, so tap and openEach can still take it afterwards.
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        // The regex drops everything up to the last dot: com.x.MyNoticeActivity with title 党务公告
        // gives "MyNoticeActivity:党务公告". With no intent, the latest toast text is returned
        // instead.
        return intent == null ? ShadowToast.getTextOfLatestToast() : intent.getComponent().getClassName().replaceAll(".*\\.", "")
                + (intent.hasExtra("title") ? ":" + intent.getStringExtra("title") : "");
    }

    /** Each row's name and what tapping it opens; each screen opened is built from the app's intent. */
    @SuppressWarnings("unchecked")
    private static String openEach(Map<String, View> rows) throws Exception {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, View> row : rows.entrySet()) {
            out.append(row.getKey()).append('>').append(open(row.getValue())).append(' ');
            // Each started intent is taken off the queue and its activity is built. A screen that
            // fails on its extras fails the test, and the queue is empty for the next row.
            Intent intent = shadowOf(app()).getNextStartedActivity();
            // The cast is unchecked because Class.forName returns Class<?>.
            if (intent != null) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        }
        return out.toString().trim();
    }

    /** Taps the view and builds the activity it started. */
    static <T extends Activity> ActivityController<T> tap(View view, Class<T> type) {
        // Only the part before ":" is compared, so a toast or another screen fails here before
        // anything is built.
        assertEquals(type.getSimpleName(), open(view).split(":")[0]);
        return Robolectric.buildActivity(type, shadowOf(app()).getNextStartedActivity()).setup();
    }

    private static Object titles(ActivityController<? extends Activity> list, int listId, int count) throws Exception {
        RecyclerView rv = list.get().findViewById(listId);
        // Waits until exactly count titled rows are bound, then returns their titles in display
        // order.
        waitFor(() -> rows(rv, R.id.title_tv).size() == count);
        return Arrays.asList(rows(rv, R.id.title_tv).keySet().toArray());
    }

    @Test
    public void homeLoadsTheUserAndSwitchesItsFourTabs() throws Exception {
        MainActivity main = home("13800000001");
        assertEquals("张伟", AppContext.getInstance().getCurrentUser().getName());
        assertEquals("消息", text(main.messageFrag.getView(), R.id.include_actionbar_label));
        // This user's office tab has 10 entries.
        tab(main, R.id.main_tab_office_btn, R.id.function_rv, R.id.function_name, 10);
        assertTrue(main.messageFrag.isHidden());
        assertEquals("办公", text(main.officeFrag.getView(), R.id.include_actionbar_label));
        main.findViewById(R.id.main_tab_user_btn).performClick();
        // Two tab taps in a row; the idle below runs both switches, leaving only the company tab
        // shown.
        main.findViewById(R.id.main_tab_zalnovan_btn).performClick();
        shadowOf(app().getMainLooper()).idle();
        assertEquals("张伟", text(main.userFrag.getView(), R.id.user_name_tv));
        assertEquals("公司简介", text(main.zalnoVanFrag.getView(), R.id.include_actionbar_label));
        assertFalse(shown(main.zalnoVanFrag.getView(), R.id.include_actionbar_back));
        assertTrue(main.officeFrag.isHidden() && main.userFrag.isHidden() && !main.zalnoVanFrag.isHidden());
        tab(main, R.id.main_tab_message_btn, R.id.messages_rv, R.id.message_name_tv, 7);
        assertTrue(main.zalnoVanFrag.isHidden() && !main.messageFrag.isHidden());
    }

    /** Home recreated (rotation, process restore) keeps one fragment a tab, the tab last shown on top. */
    @Test
    public void recreatedHomeKeepsOneFragmentATab() throws Exception {
        logIn("13800000001");
        // Built without the log-in intent, as the system does on restore.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.main_tab_user_btn).performClick();
        // recreate rebuilds the activity from its saved state. Two "TAB_" fragments remain,
        // messages and the tapped user tab, so restoring added no duplicates.
        MainActivity main = home.recreate().get();
        shadowOf(app().getMainLooper()).idle();
        int tabs = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(f.getTag()).startsWith("TAB_")) tabs++;
        }
        assertEquals(2, tabs);
        assertTrue(main.messageFrag.isHidden() && !main.userFrag.isHidden());
    }

    @Test
    public void messagesTabShowsEachCategoryAndOpensItsList() throws Exception {
        RecyclerView rv = tab(home("13800000002"), R.id.main_tab_message_btn, R.id.messages_rv, R.id.message_name_tv, 8);
        Map<String, View> rows = rows(rv, R.id.message_name_tv);
        View party = rows.get("党务公告");
        assertEquals("[待阅]关于开展主题党日活动的通知", text(party, R.id.latest_msg_tv));
        // The time is matched as month-day plus a fixed 09:00, so the run's date does not matter.
        assertTrue(text(party, R.id.time_tv).matches("\\d\\d-\\d\\d 09:00"));
        assertTrue(shown(party, R.id.new_indicator));
        assertEquals("[待签阅]关于调整车辆管理制度的通知", text(rows.get("公文签阅"), R.id.latest_msg_tv));
        assertEquals("[待审批]关于2024年度预算编制的请示", text(rows.get("公文审批"), R.id.latest_msg_tv));
        assertEquals("暂无新消息", text(rows.get("消息通知"), R.id.latest_msg_tv));
        assertFalse(shown(rows.get("消息通知"), R.id.new_indicator));
        // openEach walks rows in list order, so this string fixes both the order and each row's
        // target.
        assertEquals("党务公告>MyNoticeActivity:党务公告 集团公告>MyNoticeActivity:集团公告 流程审批>ExamineMainActivity "
                + "公文签阅>SignatureMainActivity 其他公告>MyNoticeActivity:其他公告 消息通知>MyMsgActivity 出差申请>ApplyChu "
                + "公文审批>DocumentAuditMainActivity",
                openEach(rows));
        assertEquals(Arrays.asList("集团上半年工作会议召开", "关于春节放假安排的通知"),
                titles(tap(rows.get("集团公告"), MyNoticeActivity.class), R.id.notice_rv, 2));

        // For this user the tab has seven categories, and the sign-off row has nothing new.
        rows = rows(tab(home("13800000001"), R.id.main_tab_message_btn, R.id.messages_rv, R.id.message_name_tv, 7), R.id.message_name_tv);
        assertEquals("暂无新消息", text(rows.get("公文签阅"), R.id.latest_msg_tv));
        assertFalse(shown(rows.get("公文签阅"), R.id.new_indicator));
        assertEquals("[已读]您的行程已结束，里程52.0公里", text(rows.get("消息通知"), R.id.latest_msg_tv));
    }

    @Test
    public void officeTabShowsTheUsersEntriesWithBadgesAndOpensEach() throws Exception {
        RecyclerView rv = tab(home("13800000004"), R.id.main_tab_office_btn, R.id.function_rv, R.id.function_name, 12);
        // Badges are set after the entries are shown, so the counts are read only once the 派车
        // badge is visible.
        waitFor(() -> shown(rows(rv, R.id.function_name).get("派车"), R.id.new_indicator));
        Map<String, View> rows = rows(rv, R.id.function_name);
        assertEquals("2", text(rows.get("派车"), R.id.new_indicator));
        assertEquals("3", text(rows.get("查看派车"), R.id.new_indicator));
        assertEquals("2", text(rows.get("党务公告"), R.id.new_indicator));
        assertFalse(shown(rows.get("流程审批"), R.id.new_indicator));
        assertEquals("我的申请>MyApplyActivity 流程审批>ExamineMainActivity 公文签阅>SignatureMainActivity 阅读公文>DocumentActivity "
                + "党务公告>MyNoticeActivity:党务公告 集团公告>MyNoticeActivity:集团公告 其他公告>MyNoticeActivity:其他公告 "
                + "我的用车>CarHistory 派车>AssignActivity 查看派车>CarListActivity 驾驶员>CarMainActivity 微矿商城>该功能暂未开启，敬请期待",
                openEach(rows));
        assertEquals(Arrays.asList("食堂菜单调整公告", "办公楼电梯维护通知"),
                titles(tap(rows.get("其他公告"), MyNoticeActivity.class), R.id.notice_rv, 2));

        RecyclerView rv2 = tab(home("13800000002"), R.id.main_tab_office_btn, R.id.function_rv, R.id.function_name, 11);
        waitFor(() -> shown(rows(rv2, R.id.function_name).get("流程审批"), R.id.new_indicator));
        rows = rows(rv2, R.id.function_name);
        // The key set in layout order shows which entries this user has and in what order.
        assertEquals("[我的申请, 流程审批, 公文签阅, 阅读公文, 公文审批, 党务公告, 集团公告, 其他公告, 我的用车, 驾驶员, 微矿商城]", rows.keySet().toString());
        assertEquals("1", text(rows.get("公文审批"), R.id.new_indicator));
        assertEquals("DocumentAuditMainActivity", open(rows.get("公文审批")));

        rows = rows(tab(home("13800000003"), R.id.main_tab_office_btn, R.id.function_rv, R.id.function_name, 11), R.id.function_name);
        assertEquals("CarApplyListActivity", open(rows.get("用车审批")));

        // A direct adapter check of the badge text: 150 unread shows "99+", while 99 shows "99".
        FunctionItem many = new FunctionItem(), some = new FunctionItem();
        many.isShow = some.isShow = true;
        many.setName("流程审批");
        some.setName("派车");
        many.setUnreadCount(150);
        some.setUnreadCount(99);
        // The office list is reused with a new layout manager and adapter, so rows can read just
        // these two items.
        rv.setLayoutManager(new LinearLayoutManager(app()));
        rv.setAdapter(new MainFunctionAdapter(app(), Arrays.asList(many, some)));
        assertEquals("99+", text(rows(rv, R.id.function_name).get("流程审批"), R.id.new_indicator));
        assertEquals("99", text(rows(rv, R.id.function_name).get("派车"), R.id.new_indicator));
    }

    @Test
    public void myMessagesListTheUsersMessagesAndOpeningOneMarksItRead() throws Exception {
        RecyclerView rv = tab(home("13800000001"), R.id.main_tab_message_btn, R.id.messages_rv, R.id.message_name_tv, 7);
        ActivityController<MyMsgActivity> my = tap(rows(rv, R.id.message_name_tv).get("消息通知"), MyMsgActivity.class);
        String sent = "您的用车申请已派车：粤A·D1234，驾驶员刘洋（13800000005）";
        // titles returns the three messages in display order.
        assertEquals(Arrays.asList("您的行程已结束，里程52.0公里", "您的用车申请被退回：距离较近，请乘坐公共交通", sent), titles(my, R.id.msg_rv, 3));
        RecyclerView list = my.get().findViewById(R.id.msg_rv);
        // Only the unread message shows the indicator.
        assertTrue(shown(rows(list, R.id.title_tv).get(sent), R.id.new_indicator));
        assertFalse(shown(rows(list, R.id.title_tv).get("您的行程已结束，里程52.0公里"), R.id.new_indicator));

        CarHistory history = tap(rows(list, R.id.title_tv).get(sent), CarHistory.class).get();
        // The message id reaches CarHistory as the msgId extra.
        assertEquals(701L, history.getIntent().getLongExtra("msgId", -1));
        RecyclerView records = history.findViewById(R.id.my_history_rv);
        // Waiting for the history to hold more than one item lets its requests reach the server
        // before the message list reloads.
        waitFor(() -> records.getAdapter().getItemCount() > 1);
        // Pausing and resuming reloads MyMsgActivity, which now shows the message without the
        // indicator.
        my.pause().resume();
        waitFor(() -> !shown(rows(list, R.id.title_tv).get(sent), R.id.new_indicator));

        rv = tab(home("13800000005"), R.id.main_tab_message_btn, R.id.messages_rv, R.id.message_name_tv, 7);
        assertEquals("暂无新消息", text(rows(rv, R.id.message_name_tv).get("消息通知"), R.id.latest_msg_tv));
        MyMsgActivity none = tap(rows(rv, R.id.message_name_tv).get("消息通知"), MyMsgActivity.class).get();
        ViewGroup container = none.findViewById(R.id.container);
        // For a user with no messages, the container gains a second child and the list binds no
        // rows.
        waitFor(() -> container.getChildCount() == 2);
        assertEquals(0, rows(none.findViewById(R.id.msg_rv), R.id.title_tv).size());
    }
}
