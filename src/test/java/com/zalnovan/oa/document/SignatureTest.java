/*
 * Drives a leader's sign-off. It checks the badge and the two tabs, then a detail with sender,
 * receivers and a pending status. A submit without an opinion is refused and one with an opinion
 * is accepted. It then checks that a second kind of document is signed merely by being opened.
 * After that, nothing is left to sign, the badge clears, and the first document shows the recorded
 * opinion.
 */
package com.zalnovan.oa.document;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.signature.SignatureDetailActivity;
import com.zalnovan.oa.ui.signature.SignatureMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents to sign off and signed; signing one off with an opinion. */
public class SignatureTest extends OfficeTestCase {
    private static final String SAFETY = "关于开展安全生产大检查的通知", CARS = "关于调整车辆管理制度的通知", DUTY = "关于节假日值班安排的通知";

    @Test
    public void leaderSignsOffADocumentWithAnOpinion() throws Exception {
        logIn("13800000002");
        assertEquals("2", badge("公文签阅"));
        SignatureMainActivity main = fromOffice("公文签阅", SignatureMainActivity.class);
        // Both tabs load on their own, so waiting on both counts keeps the order checks from
        // seeing a partial list.
        waitFor(() -> rows(tabList(main, 0), R.id.title_tv).size() == 2 && rows(tabList(main, 1), R.id.title_tv).size() == 1);
        assertEquals(Arrays.asList(CARS, SAFETY), rows(tabList(main, 0), R.id.title_tv));
        assertEquals(Arrays.asList(DUTY), rows(tabList(main, 1), R.id.title_tv));

        tap(tabList(main, 0), R.id.title_tv, SAFETY);
        SignatureDetailActivity detail = next(main, SignatureDetailActivity.class);
        TextView number = detail.findViewById(R.id.number_tv);
        waitFor(() -> "集团发〔2024〕12号".equals(number.getText().toString()));
        assertEquals("集团办公室", ((TextView) detail.findViewById(R.id.sender_tv)).getText().toString());
        // Receivers come as one text, with each unit on its own line.
        assertEquals("综合办公室\n市场部\n车队", ((TextView) detail.findViewById(R.id.receive_tv)).getText().toString());
        ViewGroup yuechu = detail.findViewById(R.id.yuechu_layout);
        assertEquals("待阅处", ((TextView) yuechu.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());

        // The commit layout acts as the submit button; with the opinion still empty, it only shows
        // the reminder toast.
        click(detail, R.id.commit_layout);
        waitFor(() -> "请填写签阅意见".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.remark_et)).setText("已阅，请各部门落实");
        click(detail, R.id.commit_layout);
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The detail is expected to finish after the success toast, so the looper is run a second
        // ahead before checking.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.isFinishing());

        // One document is left to sign, so the count drops from two to one.
        assertEquals("1", badge("公文签阅"));
        SignatureMainActivity again = fromOffice("公文签阅", SignatureMainActivity.class);
        waitFor(() -> rows(tabList(again, 1), R.id.title_tv).size() == 2);
        assertEquals(Arrays.asList(CARS), rows(tabList(again, 0), R.id.title_tv));

        // A document of type "2" (报阅) is signed off on opening, with no opinion to write.
        tap(tabList(again, 0), R.id.title_tv, CARS);
        SignatureDetailActivity auto = next(again, SignatureDetailActivity.class);
        // The opinion form stays hidden, and waiting for the single entry in baoyue_layout ensures
        // that sign-off is stored before the list is reopened.
        assertEquals(View.GONE, auto.findViewById(R.id.commit_layout).getVisibility());
        ViewGroup baoyue = auto.findViewById(R.id.baoyue_layout);
        waitFor(() -> baoyue.getChildCount() == 1);
        SignatureMainActivity last = fromOffice("公文签阅", SignatureMainActivity.class);
        waitFor(() -> rows(tabList(last, 1), R.id.title_tv).size() == 3);
        // All three now sit in the signed tab, and the to-sign tab is empty.
        assertEquals(Arrays.asList(), rows(tabList(last, 0), R.id.title_tv));
        assertEquals("", badge("公文签阅"));

        tap(tabList(last, 1), R.id.title_tv, SAFETY);
        SignatureDetailActivity done = next(last, SignatureDetailActivity.class);
        ViewGroup signed = done.findViewById(R.id.yuechu_layout);
        // The wait lets the signed detail load before its status and the earlier opinion are read.
        waitFor(() -> signed.getChildCount() == 1);
        assertEquals("已阅处", ((TextView) signed.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        assertEquals("已阅，请各部门落实", ((TextView) signed.getChildAt(0).findViewById(R.id.remark_tv)).getText().toString());
    }
}
