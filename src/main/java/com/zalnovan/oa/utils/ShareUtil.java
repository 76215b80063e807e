/*
 * Builds a plain-text ACTION_SEND intent from the title, body and link and opens it in the system
 * share chooser.
 */
package com.zalnovan.oa.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/** Shares the title, text and link through the system chooser. */
public class ShareUtil {
    private final Activity activity;
    private final String title, content, targetUrl;

    public ShareUtil(Activity activity, String title, String content, String targetUrl, Bitmap image) {
        this(activity, title, content, targetUrl, (String) null);
    }

    public ShareUtil(Activity activity, String title, String content, String targetUrl, String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The body goes before the link with a newline between them; content "Hi" and link "u"
        // give "Hi\nu", and a null content leaves only the link.
        intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + (targetUrl == null ? "" : targetUrl));
        // A null title falls back to a fixed chooser label.
        activity.startActivity(Intent.createChooser(intent, title == null ? "分享" : title));
    }
}
