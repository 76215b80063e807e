/*
 * Follows an attachment link from a document and from an approval record into the download screen.
 * Text files render in the reader view, a missing file shows the server's message, and a picture
 * shows in the image view with the reader left empty. texts flattens a view tree into one string
 * for the waits.
 */
package com.zalnovan.oa.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.document.OfficeTestCase;
import com.zalnovan.oa.ui.common.DownloadWebViewActivity;
import com.zalnovan.oa.ui.document.DocumentActivity;
import com.zalnovan.oa.ui.document.DocumentDetailActivity;
import com.zalnovan.oa.ui.examine.ExamineDetailActivity;
import com.zalnovan.oa.ui.user.MyApplyActivity;

import com.zalnovan.oa.utils.FormUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An attachment link: its address fetched, the file downloaded, shown as a picture or a document. */
public class AttachmentTest extends OfficeTestCase {

    /** All the texts shown under the view. */
    private static String texts(View v) {
        // Texts are concatenated depth-first with no separator, so contains checks can match
        // across neighbouring views.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private DownloadWebViewActivity openFile(android.app.Activity from) throws Exception {
        // Detail screens inflate the attachment area only after their form loads, so it can be
        // null at first.
        waitFor(() -> from.findViewById(R.id.addition_layout) != null);  // a flow's form is laid out once it loads
        ViewGroup files = from.findViewById(R.id.addition_layout);
        waitFor(() -> files.getChildCount() > 0 && !"无".equals(texts(files.getChildAt(0))));  // 无 until the document loads
        // Only the first attachment is opened; the caller picks a record whose first file is the
        // one under test.
        files.getChildAt(0).performClick();
        return next(from, DownloadWebViewActivity.class);
    }

    @Test
    public void attachmentsOpenInTheReaderOrAsAPicture() throws Exception {
        logIn("13800000001");
        DocumentActivity list = fromOffice("阅读公文", DocumentActivity.class);
        waitFor(() -> rows(tabList(list, 0), R.id.title_tv).size() == 2);
        tap(tabList(list, 0), R.id.title_tv, "关于开展安全生产大检查的通知");
        DownloadWebViewActivity file = openFile(next(list, DocumentDetailActivity.class));
        assertEquals("附件", ((TextView) file.findViewById(R.id.include_actionbar_label)).getText().toString());
        View reader = file.findViewById(R.id.tbsView);
        // The reader's text appears only after the download finishes, hence the wait rather than a
        // direct assertion.
        waitFor(() -> texts(reader).contains("二、部署下半年重点任务"));
        assertEquals(View.GONE, file.findViewById(R.id.image).getVisibility());
        // A link to a file the server no longer has shows the server's reason.
        FormUtil.getFliesUrlTv(file, "旧版制度.pdf").get(0).performClick();
        next(file, DownloadWebViewActivity.class);
        waitFor(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));

        MyApplyActivity mine = fromOffice("我的申请", MyApplyActivity.class);
        waitFor(() -> rows(mine.findViewById(R.id.my_apply_rv), R.id.title_tv).contains("张伟的出差申请（上海）"));
        tap(mine.findViewById(R.id.my_apply_rv), R.id.title_tv, "张伟的出差申请（上海）");
        DownloadWebViewActivity picture = openFile(next(mine, ExamineDetailActivity.class));
        ImageView image = picture.findViewById(R.id.image);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picture.findViewById(R.id.file_layout).getVisibility());
        // The 480x320 picture, fitted to the screen's width.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() * 2 / 3 == image.getDrawable().getIntrinsicHeight());
        // An empty reader confirms the picture did not also go through the document path.
        assertTrue(texts(picture.findViewById(R.id.tbsView)).isEmpty());
    }
}
