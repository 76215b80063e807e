/*
 * Drives the document-approval screens from the office grid. An approver opens a pending document
 * and is refused a return without an opinion. He then passes it with an opinion and finds it among
 * the approved, with its status, opinion and approver. A second user returns a report and sees it
 * marked as returned. The private helpers open the two-tab list, read texts off the detail screen
 * and submit an opinion, and each one waits for the asynchronous load its check depends on.
 */
package com.zalnovan.oa.document;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.special.AuditDocumentDetailActivity;
import com.zalnovan.oa.ui.special.DocumentAuditMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents to approve and approved; approving or returning one with an opinion. */
public class AuditDocumentTest extends OfficeTestCase {
    /**
     * Rows are matched on exact text, so these titles must equal what the server lists.
     */
    private static final String BUDGET = "关于2024年度预算编制的请示", SAFETY = "关于开展安全生产大检查的通知",
            PRAISE = "关于表彰先进集体的决定", REPORT = "市场部季度工作总结";

    private DocumentAuditMainActivity lists(int toApprove, int approved) throws Exception {
        DocumentAuditMainActivity main = fromOffice("公文审批", DocumentAuditMainActivity.class);
        // Both tabs load on their own, so waiting for the exact count in each keeps the later
        // order checks from reading a half-loaded list.
        waitFor(() -> rows(tabList(main, 0), R.id.title_tv).size() == toApprove && rows(tabList(main, 1), R.id.title_tv).size() == approved);
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The document's status (the leader rows have status_tv too). */
    private static String status(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.status_layout).findViewById(R.id.status_tv)).getText().toString();
    }

    /** Opens the row, writes the opinion and taps the button; returns the detail screen. */
    private AuditDocumentDetailActivity decide(DocumentAuditMainActivity main, String title, String opinion, int button) throws Exception {
        tap(tabList(main, 0), R.id.title_tv, title);
        AuditDocumentDetailActivity detail = next(main, AuditDocumentDetailActivity.class);
        // Waiting for this document's title ensures the opinion goes into the form of the right
        // document.
        waitFor(() -> title.equals(text(detail, R.id.name)));
        ((EditText) detail.findViewById(R.id.remark_et)).setText(opinion);
        click(detail, button);
        return detail;
    }

    @Test
    public void approverPassesOrReturnsADocument() throws Exception {
        logIn("13800000002");
        assertEquals("1", badge("公文审批"));
        DocumentAuditMainActivity main = lists(1, 2);
        assertEquals(Arrays.asList(BUDGET), rows(tabList(main, 0), R.id.title_tv));
        assertEquals(Arrays.asList(SAFETY, PRAISE), rows(tabList(main, 1), R.id.title_tv));

        // The opinion is left empty on purpose, so the return must be refused with the toast
        // checked below, and the screen stays open.
        AuditDocumentDetailActivity detail = decide(main, BUDGET, "", R.id.back_btn);
        assertTrue(text(detail, R.id.content_tv).contains("妥否，请批示"));
        waitFor(() -> "退回时请填写审批意见".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.remark_et)).setText("同意，抓紧编制");
        click(detail, R.id.pass_btn);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is expected to finish after the success toast, so the main looper is run one
        // second ahead before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.isFinishing());

        // After the pass, nothing is left to approve and the approved tab holds three, with the
        // passed document listed first.
        DocumentAuditMainActivity again = lists(0, 3);
        assertEquals(Arrays.asList(BUDGET, SAFETY, PRAISE), rows(tabList(again, 1), R.id.title_tv));
        tap(tabList(again, 1), R.id.title_tv, BUDGET);
        AuditDocumentDetailActivity passed = next(again, AuditDocumentDetailActivity.class);
        waitFor(() -> "审批通过".equals(status(passed)));
        // A decided document hides the opinion form and shows the recorded opinion instead.
        assertEquals(View.GONE, passed.findViewById(R.id.commit_layout).getVisibility());
        assertEquals("同意，抓紧编制", text(passed, R.id.dealIdea_tv));
        assertEquals("李强", text(passed, R.id.approval_name_tv));

        logIn("13800000008");
        // The second user has one document to approve and none approved yet; after the return, it
        // appears in the approved tab.
        decide(lists(1, 0), REPORT, "请补充回款明细", R.id.back_btn);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        DocumentAuditMainActivity returned = lists(0, 1);
        tap(tabList(returned, 1), R.id.title_tv, REPORT);
        AuditDocumentDetailActivity back = next(returned, AuditDocumentDetailActivity.class);
        waitFor(() -> "审批退回".equals(status(back)));
        assertEquals("请补充回款明细", text(back, R.id.dealIdea_tv));
    }
}
