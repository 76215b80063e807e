/*
 * Streams a URL into update.apk in the app's external files directory, or the cache directory when
 * that is unavailable, on a new thread for each call. Progress goes to the given Handler only when
 * the whole percent changes, then one message carries the file; a non-2xx status or any other
 * failure sends a single error message instead.
 */
package com.zalnovan.oa.utils;

import android.os.Handler;

import com.zalnovan.oa.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a file on a background thread; posts what 3 (Integer percent), 2 (the File) or 0 (error text). */
public class DownLoadUtils {
    public void downFile(final String url, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks until the response arrives, which is why all of this runs off
                    // the calling thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    File dir = AppContext.getInstance().getExternalFilesDir(null);
                    // getExternalFilesDir returns null when shared storage is unavailable, so the
                    // internal cache is used then.
                    if (dir == null) dir = AppContext.getInstance().getCacheDir();
                    // Fixed name, so each download overwrites the previous file.
                    File file = new File(dir, "update.apk");
                    long total = body.contentLength(), done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // contentLength is -1 when the size is unknown, and progress then
                            // stays 0; 4,096 of 16,384 bytes gives 25.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // last keeps the percent just sent, so going from 24 to 25 sends one
                            // message and further chunks still at 25 send none.
                            if (percent != last) handler.obtainMessage(3, last = percent).sendToTarget();
                        }
                    } finally {
                        // Both closes run even when a read or write fails; that exception then
                        // reaches the catch and no file message is sent.
                        out.close();
                        response.close();
                    }
                    handler.obtainMessage(2, file).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(0, "下载失败：" + e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }
}
