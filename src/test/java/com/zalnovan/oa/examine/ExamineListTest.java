package com.zalnovan.oa.examine;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zyj.xrecyclerview.LoadingMoreFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamineListTest extends OaTestCase {

    /** The list of the fragment at the given position of the host (0 to-do, 1 done). */
    static RecyclerView list(FragmentActivity a, int tab) {
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.my_apply_rv);
    }

    /** Lays the list out and reads its rows: the titles, and "*" after an unread one. */
    static List<String> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.title_tv);
            if (t != null) out.add(t.getText() + (row.findViewById(R.id.new_indicator).getVisibility() == View.VISIBLE ? "*" : ""));
            else if (row.isShown() && ((ViewGroup) row).getChildAt(0) instanceof LoadingMoreFooter) {
                out.add("footer:" + ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString().trim());
            }
        }
        return out;
    }

    static View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.title_tv);
            if (t != null && t.getText().toString().equals(title)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void leaderSeesWaitingAndDoneFlowsAndOpensOne() throws Exception {
        logIn("13800000002");
        ActivityController<ExamineMainActivity> c = Robolectric.buildActivity(ExamineMainActivity.class).setup();
        ExamineMainActivity main = c.get();
        RecyclerView todo = list(main, 0), done = list(main, 1);
        waitFor(() -> rows(todo).size() > 1 && rows(done).size() > 1);
        assertEquals(Arrays.asList("张伟的用车流程*", "张伟的出差申请（杭州）*", "张伟的开票申请*", "赵敏的采购申请（车载设备）*",
                "张伟的请假申请*", "张伟的党费缴纳*", "张伟的差旅费报销*", "张伟的收款申请*", "footer:------没有更多了------"), rows(todo));
        assertEquals(Arrays.asList("王芳的付款申请（车辆保养）", "张伟的用章申请", "张伟的出差申请（上海）", "刘洋的岗位调整",
                "footer:------没有更多了------"), rows(done));

        row(todo, "张伟的开票申请").performClick();
        ExamineDetailActivity detail = next(main, ExamineDetailActivity.class);
        waitFor(() -> "张伟的开票申请".equals(((TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
        assertEquals("审批-113", ((TextView) detail.findViewById(R.id.include_actionbar_label)).getText().toString());
        row(done, "刘洋的岗位调整").performClick();
        assertEquals(111, next(main, ExamineDetailActivity.class).getIntent().getIntExtra("processId", 0));

        // Back on the list, it reloads: the opened flow is read now.
        c.pause().resume();
        waitFor(() -> rows(todo).contains("张伟的开票申请"));
        assertEquals(8, rows(todo).size() - 1);
    }

    @Test
    public void listsPageThirtyRowsAtATimeAndShowEmpty() throws Exception {
        List<JsonObject> flows = serverFlows();
        JsonObject model = flows.stream().filter(f -> f.get("id").getAsLong() == 112).findFirst().get();
        for (int i = 0; i < 35; i++) {
            JsonObject f = model.deepCopy();
            f.addProperty("id", 300 + i);
            f.addProperty("flowTitle", "竞价" + i);
            f.addProperty("applyTime", model.get("applyTime").getAsLong() - 60000L * (i + 1));
            f.getAsJsonArray("nodes").get(0).getAsJsonObject().addProperty("id", 3000 + i);
            flows.add(f);
        }
        logIn("13800000008");
        ExamineMainActivity main = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        RecyclerView todo = list(main, 0);
        waitFor(() -> todo.getAdapter().getItemCount() > 1);
        assertEquals(30, todo.getAdapter().getItemCount() - 1);
        todo.scrollBy(0, 100000);
        waitFor(() -> todo.getAdapter().getItemCount() == 38);
        todo.scrollBy(0, 100000);
        List<String> rows = rows(todo);
        assertEquals("footer:------没有更多了------", rows.get(rows.size() - 1));
        assertEquals("王芳的付款申请（车辆保养）*", rows.get(rows.size() - 2));

        // A user with no flows to audit nor audited sees the empty view on both tabs.
        logIn("13800000001");
        ExamineMainActivity empty = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.container) != null && countEmpty(empty) == 2);
    }

    static int countEmpty(FragmentActivity a) {
        int n = 0;
        for (int tab = 0; tab < 2; tab++) {
            ViewGroup container = a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.container);
            if (container.getChildCount() == 2) n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> serverFlows() throws Exception {
        Object o = field(OaTestCase.class, null, "server");
        return (List<JsonObject>) field(o.getClass(), field(o.getClass(), o, "st"), "flows");
    }

    static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = (target == null ? type : target.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
