/*
 * Runs the version check at most once, guarded by a static flag that is set even when no dialog
 * appears.
 */
package com.zalnovan.oa.utils;

import android.content.Context;

import com.zalnovan.oa.AppContext;

public class UpdateUtils {
    public static void checkUpdate(Context context) {
        if (!AppContext.has_show_update) {
            UpdateManager.versionHandler(context);
            AppContext.has_show_update = true;
        }
    }
}
