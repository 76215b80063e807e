/*
 * Reads the picture twice, first for its size only, then decoded at a power-of-two sample size. It
 * scales the result down when needed and reports either the written file or any thrown error
 * exactly once through the callback.
 */
package com.zalnovan.oa.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a picture to at most 1280 px and writes it as a JPEG of quality 80 to the cache dir. */
public class CompressUtil {
    private static final int MAX_SIDE = 1280;

    public static void compressWithFile(File file, CompressCallback callback, Context context) {
        File out;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            // Doubles the sample size while half the longest side would still be at least 1280.
            // For a 5000 px side: 5000/2=2500 gives 2, then 5000/4=1250 stops, so the decode is
            // about 2500 px and is scaled below.
            opts.inSampleSize = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) opts.inSampleSize *= 2;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            if (bitmap == null) throw new IOException("无法读取图片: " + file);
            // s is below 1 only when the decoded longest side exceeds 1280; smaller pictures are
            // written at their own size.
            float s = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (s < 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * s), Math.round(bitmap.getHeight() * s), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            // The millisecond timestamp names each output, so earlier results in the cache
            // directory stay unless two calls share a millisecond.
            out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
        } catch (Throwable e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(out);
    }
}
