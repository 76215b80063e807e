/*
 * Tests of the driver screen's tabs against the server: missions by calendar day, the monthly
 * bill, and messages. The first test follows a message to its mission, starts and ends one trip,
 * cancels another on today's date, and checks that only the tapped message is marked read. It then
 * picks bill dates. The second test recreates the activity and checks that tab fragments are found
 * again by tag. mission and tapDay are also used by the journey test.
 */
package com.zalnovan.oa.car;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.ui.car.CarMainActivity;
import com.zalnovan.oa.ui.fragment.car.CarBillFragment;
import com.zalnovan.oa.ui.fragment.car.CarMessageFragment;

import com.zhy.http.okhttp.OkHttpUtils;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The driver: missions by day, the month's bill, messages. */
public class CarDriverTest extends CarTestCase {

    @Test
    public void driverStartsEndsAndCancelsTripsAndSeesTheBill() throws Exception {
        logIn("13800000005");
        CarMainActivity m = Robolectric.buildActivity(CarMainActivity.class).setup().get();
        RecyclerView msgs = list(m, CarMessageFragment.class);
        waitFor(() -> rowCount(msgs) == 2);
        // Tapping a message opens the mission tab for that trip. mission then waits until the trip
        // is listed.
        row(msgs, "市政务服务中心").findViewById(R.id.container).performClick();
        ViewGroup trips = mission(m, "出行单:301");
        child(trips, "出行单:301").findViewById(R.id.start_tv).performClick();
        confirm();
        toast("已出发");
        waitFor(() -> text(child(trips, "出行单:301")).contains("进行中"));
        child(trips, "出行单:301").findViewById(R.id.option_tv).performClick();
        confirm();
        toast("已结束");
        waitFor(() -> text(child(trips, "出行单:301")).contains("已完成"));

        // Trip 306 is only found once the calendar is on today's date.
        tapDay((ViewGroup) m.carMissionFragment.getView().findViewById(R.id.calendarView), Calendar.getInstance());
        waitFor(() -> text(trips).contains("出行单:306"));
        child(trips, "出行单:306").findViewById(R.id.option_tv).performClick();
        confirm();
        toast("取消成功");
        waitFor(() -> text(child(trips, "出行单:306")).contains("已取消"));
        JSONArray read = call(URL.queryDriverMessageRecord, "{offSet:0,length:30}").getJSONArray("data");
        for (int i = 0; i < read.length(); i++) {
            // Only the message for order 301 was tapped, so it alone must have isRead "1".
            assertEquals("only the tapped message is read", read.getJSONObject(i).getLong("orderId") == 301 ? "1" : "0",
                    read.getJSONObject(i).getString("isRead"));
        }

        click(m, R.id.car_tab_bill_btn);
        RecyclerView bill = list(m, CarBillFragment.class);
        TextView total = m.carBillFragment.getView().findViewById(R.id.detail_tv);
        Calendar tomorrow = at(1, 8);
        // If the picked date falls in the current month, both trips count: 64 km, 160 in income,
        // two rows. Otherwise only trip 301 counts: 28 km, 70, one row. Both cases come to 2.5 per
        // km.
        boolean sameMonth = tomorrow.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        m.carBillFragment.getView().findViewById(R.id.bill_data_layout).performClick();
        pickTime(tomorrow);
        String expected = sameMonth ? "里程64.0Km    收入¥160.0元" : "里程28.0Km    收入¥70.0元";
        // The tab's own first load may still be under way; its late reply must not land after the next pick.
        waitFor(() -> expected.equals(total.getText().toString()) && rowCount(bill) == (sameMonth ? 2 : 1)
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertTrue(hasRow(bill, "出行单号:301", "+70|", "28.0Km"));
        m.carBillFragment.getView().findViewById(R.id.bill_data_layout).performClick();
        // The bill for this earlier date is one 120 km trip worth 300, again 2.5 per km.
        pickTime(at(-35, 9));
        waitFor(() -> "里程120.0Km    收入¥300.0元".equals(total.getText().toString()) && rowCount(bill) == 1);
    }

    @Test
    public void recreatedTabsAreTakenUpNotAddedAgain() throws Exception {
        logIn("13800000005");
        ActivityController<CarMainActivity> c = Robolectric.buildActivity(CarMainActivity.class).setup();
        click(c.get(), R.id.car_tab_bill_btn);
        // After switching to the bill tab and recreating, the expected string lists the message
        // tab hidden and the bill tab shown, marked +. It holds one entry per tag.
        c.recreate();
        StringBuilder tabs = new StringBuilder();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().startsWith("TAB_")) tabs.append(f.getTag()).append(f.isHidden() ? " " : "+ ");
        }
        assertEquals("TAB_MSG TAB_BILL+ ", tabs.toString());
    }

    /** The missions of the day the mission tab shows, once the one with part is listed. */
    static ViewGroup mission(CarMainActivity m, String part) throws Exception {
        // The fragment and its view may still be absent while polling, so both are checked before
        // the container text is read.
        waitFor(() -> m.carMissionFragment != null && m.carMissionFragment.getView() != null
                && text(m.carMissionFragment.getView().findViewById(R.id.container)).contains(part));
        return m.carMissionFragment.getView().findViewById(R.id.container);
    }

    /** Taps the day on the calendar, going back a month first when it shows the next one. */
    static void tapDay(ViewGroup calendar, Calendar day) {
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // The header's second child shows the month as year, 年, the 1-based month, then 月, so
        // Calendar.MONTH is incremented before comparing. On a mismatch, the header's first child
        // is clicked once.
        if (!((TextView) header.getChildAt(1)).getText().toString().equals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月")) {
            header.getChildAt(0).performClick();
        }
        // Day cells carry the day of the month as an Integer tag, which matches the autoboxed int
        // here.
        calendar.findViewWithTag(day.get(Calendar.DAY_OF_MONTH)).performClick();
    }
}
