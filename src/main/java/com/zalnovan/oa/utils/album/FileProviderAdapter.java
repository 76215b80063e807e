/*
 * Builds Uris for local files so other apps can open them: a FileProvider content Uri on Android N
 * and later, and a plain file Uri below that. The intent helper also adds the read and,
 * optionally, write grants that a content Uri needs.
 */
package com.zalnovan.oa.utils.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/** File Uris through the app's FileProvider on N and later. */
public class FileProviderAdapter {
    /**
     * Must match the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String AUTHORITY = "com.zalnovan.oa.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        // From N on, passing a file Uri to another app throws FileUriExposedException, so a
        // content Uri is used instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, AUTHORITY, file) : Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        // Grant flags only matter for content Uris, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
