/*
 * Checks the two-tab approval list. It reads a leader's to-do and done rows with their unread
 * marks and end-of-list footer. Tapping a row must open the matching detail, and the opened flow
 * must lose its unread mark once the list resumes. A second test adds 35 copies of a flow to
 * OaServer's list, checks paging of 30 rows as the list scrolls, and checks that a user with no
 * flows gets the empty view on both tabs. The helpers lay a list out and read it as plain strings.
 */
package com.zalnovan.oa.examine;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;

public class ExamineListTest extends OaTestCase {
    /**
     * This is the footer entry as rows reports it: the prefix, then the footer's trimmed text.
     */
    static final String NO_MORE = "footer:------没有更多了------";

    /** The list of the host's fragment at the given position (0 to-do, 1 done). */
    static RecyclerView list(FragmentActivity a, int tab) {
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.my_apply_rv);
    }

    /** Lays the list out and reads its rows: the titles ("*" after an unread one) and the footer's text. */
    static List<String> rows(RecyclerView rv) {
        // A fixed 1080 by 1920 layout pass makes the list create the row views that are read
        // below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i), dot = row.findViewById(R.id.new_indicator);
            TextView t = row.findViewById(R.id.title_tv);
            // A row with a title is a flow, and "*" is added when its unread dot is visible.
            if (t != null) out.add(t.getText() + (dot.getVisibility() == View.VISIBLE ? "*" : ""));
            else if (row.isShown() && ((ViewGroup) row).getChildAt(0) instanceof LoadingMoreFooter) {
                out.add("footer:" + ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString().trim());
            }
        }
        return out;
    }

    /**
     * This searches only children already laid out, so rows must have run on the list first, as
     * the waits here do.
     */
    static View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.title_tv);
            if (t != null && t.getText().toString().equals(title)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void leaderSeesFlowsWaitingForHimAndThoseHeAudited() throws Exception {
        logIn("13800000002");
        ActivityController<ExamineMainActivity> c = Robolectric.buildActivity(ExamineMainActivity.class).setup();
        RecyclerView todo = list(c.get(), 0), done = list(c.get(), 1);
        // More than one row on each tab means flows arrived, not just the footer.
        waitFor(() -> rows(todo).size() > 1 && rows(done).size() > 1);
        assertEquals(Arrays.asList("张伟的用车流程*", "张伟的出差申请（杭州）*", "张伟的开票申请*", "赵敏的采购申请（车载设备）*",
                "张伟的请假申请*", "张伟的党费缴纳*", "张伟的差旅费报销*", "张伟的收款申请*", NO_MORE), rows(todo));
        assertEquals(Arrays.asList("王芳的付款申请（车辆保养）", "张伟的用章申请", "张伟的出差申请（上海）", "刘洋的岗位调整", NO_MORE), rows(done));

        row(todo, "张伟的开票申请").performClick();
        TextView title = next(c.get(), ExamineDetailActivity.class).findViewById(R.id.title_tv);
        waitFor(() -> "张伟的开票申请".equals(title.getText().toString()));
        row(done, "刘洋的岗位调整").performClick();
        // The done row opens the detail with the flow id as an int extra.
        assertEquals(111, next(c.get(), ExamineDetailActivity.class).getIntent().getIntExtra("processId", 0));
        // Back on the list it reloads: the opened flow is read now.
        c.pause().resume();
        // The match is on the bare title, which holds only once its "*" is gone.
        waitFor(() -> rows(todo).contains("张伟的开票申请"));
    }

    @Test
    public void listsPageThirtyRowsAtATimeOrShowEmpty() throws Exception {
        List<JsonObject> flows = OaServer.last().flows();
        // The flow at index 11 is copied 35 times, each with a new flow id, a new first-node id,
        // and an apply time 1 to 35 minutes earlier, so the copies don't clash with existing ids.
        JsonObject model = flows.get(11);
        for (int i = 0; i < 35; i++) {
            JsonObject f = model.deepCopy();
            f.addProperty("id", 300 + i);
            f.addProperty("applyTime", model.get("applyTime").getAsLong() - 60000L * (i + 1));
            f.getAsJsonArray("nodes").get(0).getAsJsonObject().addProperty("id", 3000 + i);
            flows.add(f);
        }
        logIn("13800000008");
        RecyclerView todo = list(Robolectric.buildActivity(ExamineMainActivity.class).setup().get(), 0);
        waitFor(() -> todo.getAdapter().getItemCount() > 1);
        // The first page holds 30 flows plus the footer row.
        assertEquals(30 + 1, todo.getAdapter().getItemCount());
        todo.scrollBy(0, 100000);
        // Scrolling to the end loads the next page, making 37 flows plus the footer.
        waitFor(() -> todo.getAdapter().getItemCount() == 37 + 1);
        todo.scrollBy(0, 100000);
        List<String> rows = rows(todo);
        // With the last page loaded, the footer reports that there are no more rows.
        assertEquals(Arrays.asList("王芳的付款申请（车辆保养）*", NO_MORE), rows.subList(rows.size() - 2, rows.size()));

        // Nothing to audit nor audited: both tabs show the empty view over the list.
        logIn("13800000001");
        ExamineMainActivity empty = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        // On each tab, the empty view is added beside the list, so the list's parent has two
        // children.
        waitFor(() -> ((ViewGroup) list(empty, 0).getParent()).getChildCount() == 2
                && ((ViewGroup) list(empty, 1).getParent()).getChildCount() == 2);
    }
}
