/*
 * Checks announcements by type: each list's rows, the detail page's address carrying the session
 * token, that opening an unread notice clears its badge, and that an attachment row opens the
 * download screen with its file name. A second test opens a web page screen asked to share and
 * checks its button hands the page to the system chooser. list and page are the shared helpers for
 * reaching a typed list and reading a detail page's loaded address.
 */
package com.zalnovan.oa.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnovan.oa.R;
import com.zalnovan.oa.URL;
import com.zalnovan.oa.document.OfficeTestCase;
import com.zalnovan.oa.ui.common.DownloadWebViewActivity;
import com.zalnovan.oa.ui.common.WebViewActivity;
import com.zalnovan.oa.ui.notice.MyNoticeActivity;
import com.zalnovan.oa.ui.notice.NoticeDetailActivity;
import com.zalnovan.oa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Announcements of each type, their page, attachments, marking read. */
public class NoticeTest extends OfficeTestCase {

    private MyNoticeActivity list(String type, int rows) throws Exception {
        MyNoticeActivity list = fromOffice(type, MyNoticeActivity.class);
        assertEquals(type, ((TextView) list.findViewById(R.id.include_actionbar_label)).getText().toString());
        // The row count is awaited because the list loads asynchronously; a wrong type would show
        // a different number of rows.
        waitFor(() -> rows(list.findViewById(R.id.notice_rv), R.id.title_tv).size() == rows);
        return list;
    }

    /** The address the page's web view was given. */
    private static String page(android.app.Activity a) {
        // The web view is added at runtime as the first child of the content container, and its
        // shadow records the last URL loaded.
        return shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.content_webview)).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void announcementsByTypeOpenAndGetRead() throws Exception {
        logIn("13800000001");
        assertEquals("1", badge("党务公告"));
        MyNoticeActivity party = list("党务公告", 2);
        assertEquals(Arrays.asList("关于开展主题党日活动的通知", "党费收缴工作提醒"), rows(party.findViewById(R.id.notice_rv), R.id.title_tv));
        tap(party.findViewById(R.id.notice_rv), R.id.title_tv, "关于开展主题党日活动的通知");
        NoticeDetailActivity detail = next(party, NoticeDetailActivity.class);
        assertEquals("关于开展主题党日活动的通知", ((TextView) detail.findViewById(R.id.include_actionbar_label)).getText().toString());
        String url = page(detail);
        assertEquals(URL.server("http://203.0.113.10:8080/appnotice?id=501&type=annnoucement&token=" + Utils.getToken()), url);
        // The "\A" delimiter makes next() return the whole stream, so the page body fetched from
        // the server is checked as one string.
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("定于本周五下午开展主题党日活动"));
        }
        // The badge went from "1" to empty, so opening the single unread notice marked it read.
        assertEquals("", badge("党务公告"));

        MyNoticeActivity group = list("集团公告", 2);
        assertEquals(Arrays.asList("集团上半年工作会议召开", "关于春节放假安排的通知"), rows(group.findViewById(R.id.notice_rv), R.id.title_tv));
        tap(group.findViewById(R.id.notice_rv), R.id.title_tv, "集团上半年工作会议召开");
        NoticeDetailActivity meeting = next(group, NoticeDetailActivity.class);
        ViewGroup files = meeting.findViewById(R.id.addition_layout);
        waitFor(() -> files.getChildCount() == 1);
        files.getChildAt(0).performClick();
        Intent file = shadowOf(meeting).getNextStartedActivity();
        assertEquals(DownloadWebViewActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("会议纪要.txt", file.getStringExtra("fileName"));

        // This badge is checked before opening the list, since opening it may change the count.
        assertEquals("2", badge("其他公告"));
        list("其他公告", 2);
    }

    /** A page asked for its share button shows it, and the button offers the page through the system chooser. */
    @Test
    public void pageAskedForSharingShowsItsShareButton() throws Exception {
        // No login here; the page loads straight from the test server, whose base address comes
        // from the oa.server system property.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = System.getProperty("oa.server") + "files/ad.html";
        WebViewActivity.GoToWebViewWithBarActivity(from, url, true, "活动", true, "活动", "请查阅", url, url + ".png");
        WebViewActivity page = next(from, WebViewActivity.class);
        View share = page.findViewById(R.id.webview_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
    }
}
