/*
 * One end-to-end scenario through four accounts logging in one after another on the same server.
 * An applicant with no trip flow applies, the reviewer approves, and the dispatcher assigns a car
 * with a 30 km distance. The driver then starts and ends the trip and finds it billed, and the
 * applicant sees it completed. Every step waits for the server's answer before the next account
 * logs in, so each role sees what the one before it did.
 */
package com.zalnovan.oa.car;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.assign.AssignActivity;
import com.zalnovan.oa.ui.assign.ToAssignFragment;
import com.zalnovan.oa.ui.car.ApplyUseCar;
import com.zalnovan.oa.ui.car.CarHistory;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.fragment.car.CarBillFragment;
import com.zalnovan.oa.ui.fragment.car.CarMessageFragment;
import com.zalnovan.oa.ui.special.CarApplyDetailActivity;
import com.zalnovan.oa.ui.special.CarApplyListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** One application all the way: applied, approved, assigned, started, ended, billed. */
public class CarJourneyTest extends CarTestCase {

    @Test
    public void oneApplicationFromApplyingToTheBill() throws Exception {
        // The start is kept because the driver's bill is later picked on the same date.
        Calendar start = at(2, 9);
        logIn("13800000008");
        ApplyUseCar apply = Robolectric.buildActivity(ApplyUseCar.class).setup().get();
        click(apply, R.id.flow_btn);
        // This applicant has no trip flow, so the flow button only shows a toast and the
        // application is sent without a link.
        toast("您还没有可关联出差流程");
        unit(apply, "总经理办公室");
        type(apply, R.id.start_et, "公司总部");
        type(apply, R.id.end_et, "黄埔港码头");
        type(apply, R.id.count_et, "2");
        times(apply, start, at(2, 12));
        click(apply, R.id.commit_btn);
        toast("用车申请成功");

        logIn("13800000003");
        CarApplyListActivity review = Robolectric.buildActivity(CarApplyListActivity.class).setup().get();
        RecyclerView applies = review.findViewById(R.id.my_history_rv);
        // Twelve rows: the reviewer's eleven seeded applications plus the new one.
        waitFor(() -> rowCount(applies) == 12);
        row(applies, "黄埔港码头").findViewById(R.id.container).performClick();
        CarApplyDetailActivity approve = next(review, CarApplyDetailActivity.class);
        type(approve, R.id.remark_et, "同意");
        waitFor(() -> text(approve.findViewById(R.id.goalPlace_tv)).contains("黄埔港码头"));
        click(approve, R.id.pass_btn);
        toast("操作成功");

        logIn("13800000004");
        AssignActivity assign = Robolectric.buildActivity(AssignActivity.class).setup().get();
        RecyclerView waiting = list(assign, ToAssignFragment.class);
        // Once approved, the application joins the two seeded waiting ones, making three.
        waitFor(() -> rowCount(waiting) == 3);
        row(waiting, "黄埔港码头").findViewById(R.id.container).performClick();
        CarApplyDetailActivity dispatch = next(assign, CarApplyDetailActivity.class);
        ViewGroup cars = dispatch.findViewById(R.id.UseCar_layout);
        waitFor(() -> cars.getChildCount() == 3);
        child(cars, "粤A·D1234").findViewById(R.id.car_rb).performClick();
        // The 30 km typed here reappears twice: as +75 on the bill (2.5 per km) and as 30.0 on the
        // applicant's record.
        type(dispatch, R.id.distance_et, "30");
        click(dispatch, R.id.assign_layout);
        toast("派车成功");

        logIn("13800000005");
        CarMainActivity driver = Robolectric.buildActivity(CarMainActivity.class).setup().get();
        RecyclerView msgs = list(driver, CarMessageFragment.class);
        // The dispatch gives the driver a third message, after the two seeded ones.
        waitFor(() -> rowCount(msgs) == 3);
        row(msgs, "黄埔港码头").findViewById(R.id.container).performClick();
        ViewGroup trips = CarDriverTest.mission(driver, "黄埔港码头");
        child(trips, "黄埔港码头").findViewById(R.id.start_tv).performClick();
        confirm();
        toast("已出发");
        waitFor(() -> text(child(trips, "黄埔港码头")).contains("进行中"));
        child(trips, "黄埔港码头").findViewById(R.id.option_tv).performClick();
        confirm();
        toast("已结束");
        click(driver, R.id.car_tab_bill_btn);
        RecyclerView bill = list(driver, CarBillFragment.class);
        driver.carBillFragment.getView().findViewById(R.id.bill_data_layout).performClick();
        pickTime(start);
        // The bill is searched for the entry worth 75 for 30 km, which shows the trip was billed.
        waitFor(() -> hasRow(bill, "+75|", "30.0Km"));

        logIn("13800000008");
        CarHistory mine = Robolectric.buildActivity(CarHistory.class).setup().get();
        RecyclerView records = mine.findViewById(R.id.my_history_rv);
        // The applicant's record must show the trip as completed, with the distance from dispatch
        // and the assigned driver.
        waitFor(() -> hasRow(records, "黄埔港码头", "已完成", "里程30.0KM", "驾驶员:刘洋"));
    }
}
