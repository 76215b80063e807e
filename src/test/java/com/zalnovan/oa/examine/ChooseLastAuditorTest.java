/*
 * Builds the activity with the intent sent by the detail's commit button. It writes an opinion,
 * picks the second auditor in the chooser and submits. It then expects the activity to finish with
 * RESULT_OK. The reloaded detail should show the agreement with its opinion, the same approver
 * still auditing, and one more auditor waiting.
 */
package com.zalnovan.oa.examine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnovan.oa.OaTestCase;
import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.examine.ChooseLastAuditorActivity;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.zalnovan.oa.examine.ExamineProcessTest.chooser;
import static com.zalnovan.oa.examine.ExamineProcessTest.detail;
import static com.zalnovan.oa.examine.ExamineProcessTest.nodes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChooseLastAuditorActivity, which nothing opens, run with the extras the detail's 同意 sends. */
public class ChooseLastAuditorTest extends OaTestCase {

    @Test
    public void theLeaderAgreesAndMakesHimselfTheLastAuditor() throws Exception {
        logIn("13800000002");
        ExamineDetailActivity d = detail(102);
        click(d, R.id.commit_btn);
        Intent sent = shadowOf(d).getNextStartedActivity();
        // The sent intent is copied with its extras and pointed at this class before the activity
        // is built.
        ChooseLastAuditorActivity p = Robolectric.buildActivity(ChooseLastAuditorActivity.class,
                new Intent(sent).setClass(d, ChooseLastAuditorActivity.class)).setup().get();
        ((EditText) p.findViewById(R.id.remark_et)).setText("同意报销");
        click(p, R.id.include_actionbar_right_label);
        Dialog dialog = chooser();
        ListView auditors = dialog.findViewById(R.id.stores_lv);
        // Position 1 is the second entry in the auditor list; the click passes no view.
        auditors.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.commit_btn).performClick();
        // Each poll advances the main looper by 200 ms, so posted and delayed work can run until
        // the activity finishes.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return p.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // The detail is reopened so that the nodes reflect what the server now holds.
        d = detail(102);
        assertEquals("李强 已同意 同意报销 @; 李强 审批中; 吴丽 待审批", nodes(d));
        assertTrue(d.findViewById(R.id.option_layout).isShown());
    }
}
