/*
 * Tests of the current user's own applications. MyApplyActivity lists them with a state icon per
 * row and opens a row's detail. NoticeFragment pages the same data while the test stops and
 * restarts the server. addFlows writes copies straight into the server's flow store, so page sizes
 * can be checked by row counts.
 */
package com.zalnovan.oa.examine;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.notice.NoticeFragment;
import com.zalnovan.oa.ui.user.MyApplyActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zyj.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import static com.zalnovan.oa.examine.ExamineListTest.list;
import static com.zalnovan.oa.examine.ExamineListTest.row;
import static com.zalnovan.oa.examine.ExamineListTest.rows;
import static com.zalnovan.oa.examine.ExamineProcessTest.nodes;
import static com.zalnovan.oa.examine.ExamineProcessTest.waitForDetail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyApplyTest extends OaTestCase {

    static int icon(RecyclerView rv, String title) {
        // Works like ExamineProcessTest.icon, but reads the icon of the row found by its title.
        return shadowOf(((ImageView) row(rv, title).findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myApplicationsShowTheirStateAndOpenTheirDetail() throws Exception {
        logIn("13800000001");
        MyApplyActivity a = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        RecyclerView rv = list(a, 0);
        waitFor(() -> rows(rv).size() > 1);
        // rows gives the titles in list order and ends with the footer row's text.
        assertEquals(Arrays.asList("张伟的用车流程", "张伟的出差申请（杭州）", "张伟的开票申请", "张伟的请假申请", "张伟的党费缴纳",
                "张伟的差旅费报销", "张伟的收款申请", "张伟的用章申请", "张伟的出差申请（上海）", "footer:------没有更多了------"), rows(rv));
        assertEquals(R.drawable.icon_wating, icon(rv, "张伟的请假申请"));
        assertEquals(R.drawable.icon_alert_identify, icon(rv, "张伟的用章申请"));
        assertEquals(R.drawable.icon_done, icon(rv, "张伟的出差申请（上海）"));

        row(rv, "张伟的用章申请").performClick();
        ExamineDetailActivity d = next(a, ExamineDetailActivity.class);
        waitForDetail(d);
        assertEquals("李强 已驳回 协议未经法务审核 @", nodes(d));
        assertEquals(View.GONE, d.findViewById(R.id.option_layout).getVisibility());

        // The cashier has applied for nothing: the empty view shows.
        logIn("13800000009");
        MyApplyActivity none = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        // With no applications the container ends up with two children: the list and the view
        // added beside it.
        waitFor(() -> ((ViewGroup) none.findViewById(R.id.container)).getChildCount() == 2);
    }

    /** NoticeFragment, which nothing opens, pages the same list by rows; a failed page and a refresh don't stop it. */
    @Test
    public void noticeFragmentPagesByRowsPastAFailedPageAndARefresh() throws Exception {
        addFlows(30);
        logIn("13800000001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeFragment()).commitNow();
        XRecyclerView rv = host.findViewById(R.id.my_apply_rv);
        // Also waiting for no running OkHttp calls makes sure the first page's request has ended
        // before the server is stopped.
        waitFor(() -> rowCount(rv) == 30 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        OaServer.last().stop();
        // Scrolling far down asks for the next page, which fails while the server is stopped.
        rv.scrollBy(0, 100000);
        waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        startServer();
        addFlows(30);
        // The restarted server is filled and logged into again before paging resumes.
        logIn("13800000001");
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        // The user's 9 flows plus 30 copies make 39: the first page shows 30 rows, and the next
        // scroll brings the other 9.
        waitFor(() -> rowCount(rv) == 39);
        // Five more copies make 44; refresh drops back to the first page of 30, and the next
        // scroll loads the remaining 14.
        addFlows(5);
        rv.refresh();
        waitFor(() -> rowCount(rv) == 30);
        rv.scrollBy(0, -500);
        rv.scrollBy(0, 100000);
        waitFor(() -> rowCount(rv) == 44);
        // Copies have ids of 500 and up, so this leaves only the server's own flows for later
        // tests.
        OaServer.last().flows().removeIf(f -> f.get("id").getAsLong() >= 500);
    }

    /** Gives the employee n more copies of his first flow. */
    private static void addFlows(int n) {
        List<JsonObject> flows = OaServer.last().flows();
        // The model is the first flow with staffId 1; each copy shares its content and differs
        // only by id.
        JsonObject model = flows.stream().filter(f -> f.get("staffId").getAsLong() == 1).findFirst().get();
        for (int i = 0; i < n; i++) {
            JsonObject f = model.deepCopy();
            // The id is 500 plus the list size before the add, so every copy gets a new id; with
            // 20 flows, the first copy gets 520.
            f.addProperty("id", 500 + flows.size());
            flows.add(f);
        }
    }
}
