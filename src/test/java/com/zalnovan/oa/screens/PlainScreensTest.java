/*
 * Opens screens that need little setup and checks their titles and, for the car applications list,
 * which rows each user sees. It also drives the three filter popups through a shared pick helper.
 * pick shows a popup, reads its entries, taps a row and checks that the callback got the matching
 * bean and the popup closed. layOut and tap give views a fixed size and deliver a bare touch,
 * since nothing in a unit test lays them out.
 */
package com.zalnovan.oa.screens;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.bean.GuaranteeBean;
import com.zalnovan.oa.bean.InstitutionBean;
import com.zalnovan.oa.bean.SortBean;
import com.zalnovan.oa.ui.apply.CheckinActivity;
import com.zalnovan.oa.ui.popupWindow.FilterPopupWindow;
import com.zalnovan.oa.ui.popupWindow.GuaranteePopupWindow;
import com.zalnovan.oa.ui.popupWindow.InstitutionPopupWindow;
import com.zalnovan.oa.ui.popupWindow.SortPopupWindow;
import com.zalnovan.oa.ui.special.WaitCarOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain screens open with their layouts; the filter popups show their entries and hand back the picked one. */
public class PlainScreensTest extends OaTestCase {

    @Test
    public void plainScreensOpen() throws Exception {
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        assertEquals("竞买人资质确认", ((TextView) checkin.findViewById(R.id.include_actionbar_label)).getText().toString());

        // the car applications the user may see: own ones, all for the car supervisor, none for a driver
        logIn("13800000001");
        // Seven rows for this user, each one checked by carApplyRows to be their own.
        assertEquals(7, carApplyRows("张伟").size());
        logIn("13800000003");
        List<String> all = carApplyRows(null);
        // Eleven rows, including another applicant's, show this user sees every application.
        assertEquals(11, all.size());
        assertTrue(all.contains("申请人:孙明"));
        logIn("13800000005");
        assertTrue(carApplyRows(null).isEmpty());
    }

    @Test
    public void popupsShowTheirEntriesAndHandBackThePickedOne() {
        View anchor = Robolectric.buildActivity(CheckinActivity.class).setup().get().getWindow().getDecorView();
        // One-element arrays let the lambdas store the picked bean, since captured locals must be
        // effectively final.
        SortBean[] sort = {null};
        SortPopupWindow sortPopup = new SortPopupWindow(anchor.getContext());
        sortPopup.setSortCallback(b -> sort[0] = b);
        sortPopup.setSelectItem(0);
        assertEquals(Arrays.asList("综合排序", "利率最低", "额度最高", "放款最快"), pick(sortPopup, anchor, R.id.listView_sort, 2));
        // The id matches the row tapped in each popup here: 2, 1 and 3.
        assertEquals("额度最高 2", sort[0].name + " " + sort[0].id);

        GuaranteeBean[] guarantee = {null};
        GuaranteePopupWindow guaranteePopup = new GuaranteePopupWindow(anchor.getContext());
        guaranteePopup.setGuaranteeCallback(b -> guarantee[0] = b);
        assertEquals(Arrays.asList("不限", "信用贷款", "抵押贷款", "担保贷款"), pick(guaranteePopup, anchor, R.id.listView_guarantee, 1));
        assertEquals("信用贷款 1", guarantee[0].name + " " + guarantee[0].id);

        InstitutionBean[] institution = {null};
        InstitutionPopupWindow institutionPopup = new InstitutionPopupWindow(anchor.getContext());
        institutionPopup.setInstitutionCallback(b -> institution[0] = b);
        assertEquals(Arrays.asList("不限", "银行", "小贷公司", "消费金融"), pick(institutionPopup, anchor, R.id.listView_institution, 3));
        assertEquals("消费金融 3", institution[0].name + " " + institution[0].id);

        // a tap on the list keeps the popup, one above it closes it
        sortPopup.showPopupWindow(anchor);
        View root = sortPopup.getContentView();
        layOut(root, 1920);
        tap(root, root.findViewById(R.id.listView_sort).getTop() + 5);
        assertTrue(sortPopup.isShowing());
        tap(root, 5);
        assertFalse(sortPopup.isShowing());
    }

    /** Opens the screen as the given user and returns the applicants of its rows. */
    private static List<String> carApplyRows(String onlyApplicant) throws Exception {
        WaitCarOrderListActivity screen = Robolectric.buildActivity(WaitCarOrderListActivity.class).setup().get();
        assertEquals("用车申请", ((TextView) screen.findViewById(R.id.include_actionbar_label)).getText().toString());
        RecyclerView rv = screen.findViewById(R.id.notice_rv);
        ViewGroup container = screen.findViewById(R.id.container);
        // The wait ends either when the list holds more than two items or when the container gains
        // a child beyond its first. So a list that stays at two or fewer rows relies on the
        // container's signal.
        waitFor(() -> container.getChildCount() > 1 || rv.getAdapter().getItemCount() > 2);
        // A 40000-pixel height makes the RecyclerView create a child for every row; rows off a
        // shorter screen would have no child and go uncounted.
        layOut(rv, 40000);
        List<String> applicants = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.apply_staff_name_tv);
            // Rows without an applicant view are skipped rather than failing the loop.
            if (name != null) {
                applicants.add(name.getText().toString());
                if (onlyApplicant != null) assertEquals("申请人:" + onlyApplicant, name.getText().toString());
            }
        }
        return applicants;
    }

    /** Shows the popup, reads its entries, taps one and lets the popup close. */
    private static List<String> pick(FilterPopupWindow popup, View anchor, int listId, int row) {
        popup.showPopupWindow(anchor);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(listId);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The cast relies on each adapter row being a TextView itself.
            entries.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Dismissal is not immediate, so the looper is run forward 100 ms before the popup is
        // checked as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(popup.isShowing());
        return entries;
    }

    private static void layOut(View view, int height) {
        // 1080 pixels wide; the height is the caller's, so one helper serves both the 1920-pixel
        // popup and the tall list.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    private static void tap(View root, int y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent, at x = 100, with y relative to the root. For example, y = 5
        // lands above the list when the list's top is further down the popup.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y, 0));
    }
}
