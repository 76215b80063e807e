// Stand-in for the X5 TbsReaderView (not served here): a plain stand-in renderer showing the file's name and size and, for a text file, its first lines.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {
    public static final int ACTION_FILE_OPENED = 1;
    public static final int ACTION_FILE_FAILED = 2;
    private static final List<String> TEXT = Arrays.asList("txt", "csv", "log", "json", "xml", "htm", "html", "md");
    private static final List<String> KNOWN = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "epub");
    private static final int MAX_LINES = 200;

    private final ReaderCallback callback;
    private final TextView textView;

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scroll = new ScrollView(context);
        textView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether files with this extension can be shown. */
    public boolean preOpen(String ext, boolean unused) {
        // The second argument is ignored and the answer comes only from the two fixed lists, while
        // the X5 reader's preOpen asks its document engine instead.
        String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        return TEXT.contains(e) || KNOWN.contains(e);
    }

    /** Shows the file named by "filePath" ("tempPath" is not needed here). */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            textView.setText("文件不存在: " + path);
            notify(ACTION_FILE_FAILED, path);
            return;
        }
        String name = file.getName();
        StringBuilder sb = new StringBuilder(name).append("\n").append(file.length() / 1024).append(" KB\n\n");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        // Formats in KNOWN pass preOpen but get only their name and size here, because only TEXT
        // files are read, while the X5 reader renders those documents' pages.
        if (TEXT.contains(ext)) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                try {
                    String line;
                    for (int i = 0; i < MAX_LINES && (line = reader.readLine()) != null; i++) {
                        sb.append(line).append('\n');
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                sb.append(e.toString());
            }
        }
        textView.setText(sb);
        notify(ACTION_FILE_OPENED, path);
    }

    private void notify(int action, Object args) {
        if (callback != null) {
            callback.onCallBackAction(action, args, null);
        }
    }

    public void onStop() {
        textView.setText("");
    }
}
