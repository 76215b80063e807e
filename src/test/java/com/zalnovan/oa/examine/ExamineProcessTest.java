/*
 * Robolectric tests of auditing an approval flow against the test server. A detail screen is
 * opened for a process id, and the auditor taps agree or refuse, types a remark on the process
 * screen and submits it. The tests then read the detail's timeline, status icon and option bar, or
 * the waiting and done lists. The static helpers are reused by MyApplyTest. They rely on
 * OaTestCase's logIn, waitFor, click and next, and on ExamineListTest's list, row and rows. Each
 * test logs in by phone number first, since the server answers per user.
 */
package com.zalnovan.oa.examine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineMainActivity;
import com.zalnovan.oa.ui.examine.ExamineProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import oaserver.OaServer;

import static com.zalnovan.oa.examine.ExamineListTest.list;
import static com.zalnovan.oa.examine.ExamineListTest.row;
import static com.zalnovan.oa.examine.ExamineListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamineProcessTest extends OaTestCase {

    /** Opens the flow's detail as a list row does and waits for it. */
    static ExamineDetailActivity detail(int processId) throws Exception {
        // The processId extra is what a list row sends, and setup() runs the lifecycle through
        // resume, so the detail starts loading at once.
        ExamineDetailActivity d = Robolectric.buildActivity(ExamineDetailActivity.class,
                new Intent().putExtra("processId", processId)).setup().get();
        waitForDetail(d);
        return d;
    }

    static void waitForDetail(ExamineDetailActivity d) throws Exception {
        // The timeline gets children only once the server's answer is bound, so a non-empty
        // processes_layout marks the load as finished.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.processes_layout)).getChildCount() > 0);
    }

    /** Taps 同意 or 不同意 on the detail, types the remark and submits it. */
    static ExamineProcessActivity submit(ExamineDetailActivity d, int button, String remark) {
        click(d, button);
        // next returns the activity that d started; it must exist before its remark field is
        // filled, and tapping the right action-bar label then submits.
        ExamineProcessActivity p = next(d, ExamineProcessActivity.class);
        ((EditText) p.findViewById(R.id.remark_et)).setText(remark);
        click(p, R.id.include_actionbar_right_label);
        return p;
    }

    /** The timeline: each node as "name status remark". */
    static String nodes(Activity d) {
        ViewGroup nodes = d.findViewById(R.id.processes_layout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < nodes.getChildCount(); i++) {
            View n = nodes.getChildAt(i);
            String remark = text(n, R.id.remark_tv);
            // A node's text is its name and status, then its remark only if non-empty, then " @"
            // only when a time is shown; nodes are joined by "; ". For example, one approved node
            // with remark "x" and a time gives "李强 已同意 x @".
            s.append(i == 0 ? "" : "; ").append(text(n, R.id.staff_name_tv)).append(' ').append(text(n, R.id.status_tv))
                    .append(remark.isEmpty() ? "" : " " + remark).append(text(n, R.id.time_tv).isEmpty() ? "" : " @");
        }
        return s.toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(Activity a) {
        // getCreatedFromResId gives the resource id the drawable came from, so tests compare it
        // with R.drawable constants.
        return shadowOf(((ImageView) a.findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for the dialog that offers the last auditors. */
    static Dialog chooser() throws Exception {
        // A one-element array lets the lambda record the dialog, because a lambda may only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // The chooser is recognised by holding stores_lv; if several shown dialogs match, the
            // last one listed wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.stores_lv) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Audits the flow from its row in the waiting list, then comes back to the reloaded list. */
    private void audit(ActivityController<ExamineMainActivity> c, String title, int button, String remark) throws Exception {
        ExamineMainActivity main = c.get();
        row(list(main, 0), title).performClick();
        ExamineDetailActivity d = next(main, ExamineDetailActivity.class);
        waitForDetail(d);
        ExamineProcessActivity p = submit(d, button, remark);
        // Submitting is asynchronous and the screen finishes only after the server accepts, so the
        // toast is checked after this wait.
        waitFor(p::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results between activities by itself, so the process screen's
        // result code is delivered to the detail by hand, which makes the detail finish.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, shadowOf(p).getResultCode(), null);
        assertTrue(d.isFinishing());
        // Pausing and resuming reloads the waiting list; the wait ends once no row reads the title
        // with a trailing "*".
        c.pause().resume();
        waitFor(() -> !rows(list(main, 0)).contains(title + "*"));
    }

    @Test
    public void approvedFlowLeavesTheWaitingListAndARefusedOneEnds() throws Exception {
        logIn("13800000002");
        ActivityController<ExamineMainActivity> c = Robolectric.buildActivity(ExamineMainActivity.class).setup();
        RecyclerView todo = list(c.get(), 0), done = list(c.get(), 1);
        // Both tabs must have more than one row, since rows also counts the footer, before the
        // counts are taken.
        waitFor(() -> rows(todo).size() > 1 && rows(done).size() > 1);
        int waiting = rows(todo).size(), audited = rows(done).size();

        audit(c, "张伟的请假申请", R.id.commit_btn, "同意，注意安全");
        audit(c, "张伟的出差申请（杭州）", R.id.cancel_btn, "培训已取消");
        // Each audit moves one flow to the done tab, and the later one is listed first.
        waitFor(() -> rows(done).size() == audited + 2);
        assertEquals(Arrays.asList("张伟的出差申请（杭州）", "张伟的请假申请"), rows(done).subList(0, 2));
        assertEquals(waiting - 2, rows(todo).size());

        // Both flows have ended: approved, and refused with the remark.
        row(done, "张伟的请假申请").performClick();
        ExamineDetailActivity d = next(c.get(), ExamineDetailActivity.class);
        waitForDetail(d);
        // Only the auditor's node remains, with its remark and time, and the hidden option_layout
        // means nothing is left to audit.
        assertEquals("李强 已同意 同意，注意安全 @", nodes(d));
        assertEquals(R.drawable.icon_done, icon(d));
        assertEquals(View.GONE, d.findViewById(R.id.option_layout).getVisibility());
        row(done, "张伟的出差申请（杭州）").performClick();
        d = next(c.get(), ExamineDetailActivity.class);
        waitForDetail(d);
        assertEquals("李强 已驳回 培训已取消 @", nodes(d));
        assertEquals(R.drawable.icon_alert_identify, icon(d));
    }

    @Test
    public void approvalMovesOnToTheCashierWhoCannotRefuse() throws Exception {
        logIn("13800000002");
        // Flow 105 is approved with an empty remark, so its node later prints without one.
        ExamineProcessActivity p = submit(detail(105), R.id.commit_btn, "");
        waitFor(p::isFinishing);

        // Logging in with the next phone makes the server answer as the following auditor.
        logIn("13800000009");
        ExamineDetailActivity d = detail(105);
        assertEquals("李强 已同意 @; 吴丽 审批中", nodes(d));
        assertEquals(View.VISIBLE, d.findViewById(R.id.option_layout).getVisibility());
        // At this node the refuse button is hidden while the option bar itself stays visible.
        assertEquals(View.GONE, d.findViewById(R.id.cancel_btn).getVisibility());
        assertEquals(R.drawable.ic_home_customer_order, icon(d));
        p = submit(d, R.id.commit_btn, "已收款");
        waitFor(p::isFinishing);
        d = detail(105);
        assertEquals(R.drawable.icon_done, icon(d));
        assertEquals(View.GONE, d.findViewById(R.id.option_layout).getVisibility());
    }

    @Test
    public void auditingAFlowThatHasMovedOnIsRefusedAndTheScreenStays() throws Exception {
        logIn("13800000002");
        // Both screens load the same flow before either submits, so the second acts on a state
        // that the first then changes.
        ExamineDetailActivity first = detail(110), second = detail(110);
        ExamineProcessActivity agree = submit(first, R.id.commit_btn, "同意");
        waitFor(agree::isFinishing);
        ExamineProcessActivity refuse = submit(second, R.id.cancel_btn, "不同意");
        // The server's refusal comes back as a toast, and the screen stays open instead of
        // finishing.
        waitFor(() -> "该流程已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refuse.isFinishing());
    }

    @Test
    public void agreeingOffersTheLastAuditorToChoose() throws Exception {
        logIn("13800000002");
        // Agreeing on flow 102 does not finish at once: a dialog first offers the last auditors.
        ExamineProcessActivity p = submit(detail(102), R.id.commit_btn, "同意报销");
        Dialog dialog = chooser();
        ListView auditors = dialog.findViewById(R.id.stores_lv);
        assertEquals(2, auditors.getAdapter().getCount());
        auditors.performItemClick(null, 0, 0);
        // Picking the first auditor shows a yes/no radio group; committing before answering it
        // only shows a toast.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dongshizhangDanQian_rg).getVisibility());
        dialog.findViewById(R.id.commit_btn).performClick();
        assertEquals("请选择董事长是否单签", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.dongshizhangDanQian_shi).performClick();
        dialog.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> {
            // The commit path goes through delayed work, so each poll advances the main looper by
            // 100 ms until the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return p.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The server moved the flow on to the general manager, who signs it alone.
        JsonObject last = OaServer.last().flows().get(1).getAsJsonArray("nodes").get(1).getAsJsonObject();
        assertEquals("8 董事长单签 AUDITING", last.get("bossStaffId") + " " + last.get("nodeStepDesc").getAsString()
                + " " + last.get("processStatus").getAsString());
    }
}
