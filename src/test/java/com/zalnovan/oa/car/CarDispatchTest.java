/*
 * Tests of the reviewer and dispatcher sides of car applications. They cover returning an
 * application, voiding, retiming and assigning a car, paging past fifty rows, and the car list's
 * reasons why a car cannot be dispatched. The UI tests log in as the account with the role and
 * wait on the server-backed lists before tapping. After a detail screen finishes, they pause and
 * resume the list to see the new state. The adapter test binds a record without statusDesc in
 * three adapters. The paging test adds fifty records to the server's live list and takes them off
 * again.
 */
package com.zalnovan.oa.car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnovan.oa.R;
import com.zalnovan.oa.adapter.AssignCarAdapter;
import com.zalnovan.oa.adapter.CarApplyListAdapter;
import com.zalnovan.oa.adapter.CarAssignAdapter;
import com.zalnovan.oa.bean.CarApply;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.assign.AssignedFragment;
import com.zalnovan.oa.ui.assign.ToAssignFragment;
import com.zalnovan.oa.ui.car.CarListActivity;
import com.zalnovan.oa.ui.special.CarApplyDetailActivity;
import com.zalnovan.oa.ui.special.CarApplyListActivity;
import com.zalnovan.oa.ui.special.CarToAssignActivity;
import com.zalnovan.oa.utils.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.List;

import oaserver.OaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reviewing car applications, dispatch, the cars. */
public class CarDispatchTest extends CarTestCase {

    @Test
    public void reviewReturnsAnApplicationWithAReason() throws Exception {
        logIn("13800000003");
        ActivityController<CarApplyListActivity> c = Robolectric.buildActivity(CarApplyListActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.my_history_rv);
        // The reviewer's list starts with eleven rows; rowCount leaves out the load-more footer.
        waitFor(() -> rowCount(rv) == 11);
        row(rv, "番禺区客户现场").findViewById(R.id.container).performClick();
        CarApplyDetailActivity d = next(c.get(), CarApplyDetailActivity.class);
        waitFor(() -> text(d.findViewById(R.id.staffSecondStructName_tv)).contains("市场部"));
        // Returning an application without a remark is refused with a toast. The same tap succeeds
        // once a remark is typed.
        click(d, R.id.back_btn);
        toast("退回时请填写审批意见");
        type(d, R.id.remark_et, "请乘坐地铁");
        click(d, R.id.back_btn);
        toast("操作成功");
        idle(1);
        assertTrue(d.isFinishing());
        c.pause().resume();
        waitFor(() -> hasRow(rv, "番禺区客户现场", "审批退回"));

        row(rv, "深圳分公司").findViewById(R.id.container).performClick();
        CarApplyDetailActivity seen = next(c.get(), CarApplyDetailActivity.class);
        // An application that has already been decided shows its approval trail and hides the
        // commit buttons.
        waitFor(() -> text(seen.findViewById(R.id.approval_layout)).contains("王芳|通过"));
        assertEquals(View.GONE, seen.findViewById(R.id.commit_layout).getVisibility());
    }

    @Test
    public void dispatchVoidsRetimesAndAssignsACar() throws Exception {
        logIn("13800000004");
        ActivityController<AssignActivity> c = Robolectric.buildActivity(AssignActivity.class).setup();
        RecyclerView waiting = list(c.get(), ToAssignFragment.class), sent = list(c.get(), AssignedFragment.class);
        // At login the dispatcher has two applications waiting and six already dispatched.
        waitFor(() -> rowCount(waiting) == 2 && rowCount(sent) == 6);
        assertTrue(text(row(sent, "申请单ID:211")).contains("已派车"));
        // After confirmation, voiding 204 removes it from the waiting tab. A separately opened
        // to-assign screen then lists only 203, so both screens read the same server state.
        row(waiting, "申请单ID:204").findViewById(R.id.tv_zuofei).performClick();
        confirm();
        toast("作废成功");
        waitFor(() -> rowCount(waiting) == 1);
        CarToAssignActivity toAssign = Robolectric.buildActivity(CarToAssignActivity.class).setup().get();
        RecyclerView other = toAssign.findViewById(R.id.my_history_rv);
        waitFor(() -> rowCount(other) == 1 && hasRow(other, "申请单ID:203"));

        row(waiting, "申请单ID:203").findViewById(R.id.container).performClick();
        CarApplyDetailActivity d = next(c.get(), CarApplyDetailActivity.class);
        ViewGroup cars = d.findViewById(R.id.UseCar_layout);
        // Three cars are listed. Tapping assign before choosing one is refused.
        waitFor(() -> cars.getChildCount() == 3);
        click(d, R.id.assign_layout);
        toast("请选择可派车辆");
        // A car without a driver cannot be chosen: its radio tap gives an unavailable toast, and
        // its row states the missing driver.
        child(cars, "粤A·K9012").findViewById(R.id.car_rb).performClick();
        toast("该车不可用");
        assertTrue(text(child(cars, "粤A·K9012")).contains("该车辆未配置驾驶员"));
        click(d, R.id.end_time_btn);
        pickTime(at(1, 20));
        // The end time is formatted as yyyy-MM-dd HH:mm. The detail field must show it in that
        // form, and so must the dispatched row after the list reloads.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at(1, 20).getTime());
        TextView endEt = d.findViewById(R.id.end_time_et);
        waitFor(() -> end.equals(endEt.getText().toString()));
        child(cars, "粤A·G5678").findViewById(R.id.car_rb).performClick();
        type(d, R.id.distance_et, "120");
        click(d, R.id.assign_layout);
        toast("派车成功");
        idle(1);
        assertTrue(d.isFinishing());

        c.pause().resume();
        // After resuming, 203 has moved tabs: zero rows are waiting and seven are dispatched.
        waitFor(() -> rowCount(waiting) == 0 && rowCount(sent) == 7);
        assertTrue(text(row(sent, "申请单ID:203")).contains("结束时间：" + end));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyApplicationListShowsAnApplicationWithoutAStatusDescription() {
        // statusDesc is null, so each adapter must bind without it and still show the applicant
        // label.
        List<CarApply> applies = JsonParser.parseArray("[{id:208,staffName:'张伟',statusDesc:null}]", CarApply.class);
        Context app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{new CarApplyListAdapter(app, applies), new CarAssignAdapter(app, applies), new AssignCarAdapter(app, applies)}) {
            RecyclerView.ViewHolder h = a.createViewHolder(parent, 0);
            a.bindViewHolder(h, 0);
            assertTrue(text(h.itemView).contains("申请人:张伟"));
        }
    }

    @Test
    public void reviewAndDispatchListsPagePastFifty() throws Exception {
        // The server's own list is edited in place. Fifty deep copies of record 203, with ids 400
        // to 449, are appended, and they are removed at the end.
        List<JsonObject> applies = OaServer.last().carApplies();
        JsonObject model = applies.stream().filter(a -> a.get("id").getAsLong() == 203).findFirst().get();
        for (int i = 0; i < 50; i++) {
            JsonObject a = model.deepCopy();
            a.addProperty("id", 400 + i);
            applies.add(a);
        }
        logIn("13800000004");
        RecyclerView waiting = Robolectric.buildActivity(CarToAssignActivity.class).setup().get().findViewById(R.id.my_history_rv);
        // The dispatcher's two waiting records plus the fifty copies make 52. The first page shows
        // fifty, and scrolling far past the end loads the other two.
        waitFor(() -> rowCount(waiting) == 50);
        waiting.scrollBy(0, 100000);
        waitFor(() -> rowCount(waiting) == 52);
        logIn("13800000003");
        RecyclerView review = Robolectric.buildActivity(CarApplyListActivity.class).setup().get().findViewById(R.id.my_history_rv);
        waitFor(() -> rowCount(review) == 50);
        review.scrollBy(0, 100000);
        // The reviewer's eleven rows plus the fifty copies make 61, again split into a first page
        // of fifty and a second page.
        waitFor(() -> rowCount(review) == 61);
        applies.subList(applies.size() - 50, applies.size()).clear();
    }

    @Test
    public void carsShowWhyTheyCannotTakeATrip() throws Exception {
        logIn("13800000004");
        CarListActivity a = Robolectric.buildActivity(CarListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.my_history_rv);
        waitFor(() -> rowCount(rv) == 3);
        // Measuring and laying out at 1080×1920 attaches all three car rows, so child can find
        // them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View spare = child(rv, "粤A·K9012");
        assertTrue(text(spare).contains("不可派车"));
        // A long press on a car that cannot be dispatched explains why in an alert. The car
        // without a driver names the missing driver. The busy car names the pending trip it
        // clashes with.
        spare.findViewById(R.id.container).performLongClick();
        assertEquals("该车辆未配置驾驶员", message());
        View busy = child(rv, "粤A·D1234");
        assertTrue(text(busy).contains("刘洋|") && text(busy).contains("56320.5"));
        busy.findViewById(R.id.container).performLongClick();
        assertEquals("出行单306（待出行）时段冲突", message());
    }

    private static String message() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
