/*
 * Checks reading a document. It covers the reader's unread badge and the two tabs, and the detail
 * of an unread document with its number, approval, attachment and read status. It also checks that
 * the opened document then moves from the unread tab to the read one, and that the badge clears
 * once the last unread document is opened.
 */
package com.zalnovan.oa.document;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.ui.document.DocumentActivity;
import com.zalnovan.oa.ui.document.DocumentDetailActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Documents to read and read; opening one marks it read. */
public class ReadDocumentTest extends OfficeTestCase {
    private static final String SAFETY = "关于开展安全生产大检查的通知", CARS = "关于调整车辆管理制度的通知", DUTY = "关于节假日值班安排的通知";

    @Test
    public void openingADocumentMarksItRead() throws Exception {
        logIn("13800000001");
        assertEquals("2", badge("阅读公文"));
        DocumentActivity list = fromOffice("阅读公文", DocumentActivity.class);
        // Each tab's fragment loads separately, so the wait covers both counts before the order is
        // checked.
        waitFor(() -> rows(tabList(list, 0), R.id.title_tv).size() == 2 && rows(tabList(list, 1), R.id.title_tv).size() == 1);
        assertEquals(Arrays.asList(SAFETY, DUTY), rows(tabList(list, 0), R.id.title_tv));
        assertEquals(Arrays.asList(CARS), rows(tabList(list, 1), R.id.title_tv));

        tap(tabList(list, 0), R.id.title_tv, SAFETY);
        DocumentDetailActivity detail = next(list, DocumentDetailActivity.class);
        TextView number = detail.findViewById(R.id.number_tv);
        // The number appears only after the detail has loaded, so the checks below wait on it.
        waitFor(() -> "集团发〔2024〕12号".equals(number.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.commit_layout).getVisibility());
        assertEquals("李强", ((TextView) detail.findViewById(R.id.approval_name_tv)).getText().toString());
        assertEquals("同意下发", ((TextView) detail.findViewById(R.id.dealIdea_tv)).getText().toString());
        ViewGroup files = detail.findViewById(R.id.addition_layout);
        // The comparison is exact, including the separator and trailing spaces that follow the
        // file name.
        assertEquals("会议纪要.txt ;      ", ((TextView) files.getChildAt(0)).getText().toString());
        ViewGroup shown = detail.findViewById(R.id.baoyueshi_layout);
        assertEquals("已阅示", ((TextView) shown.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());

        DocumentActivity again = fromOffice("阅读公文", DocumentActivity.class);
        // Opening marked the document read, so the read tab grows to two, with it after the one
        // read before.
        waitFor(() -> rows(tabList(again, 1), R.id.title_tv).size() == 2);
        assertEquals(Arrays.asList(DUTY), rows(tabList(again, 0), R.id.title_tv));
        assertEquals(Arrays.asList(CARS, SAFETY), rows(tabList(again, 1), R.id.title_tv));
        tap(tabList(again, 0), R.id.title_tv, DUTY);
        next(again, DocumentDetailActivity.class);
        // With nothing unread, the badge view is hidden, so badge gives "" rather than null.
        assertEquals("", badge("阅读公文"));
    }
}
