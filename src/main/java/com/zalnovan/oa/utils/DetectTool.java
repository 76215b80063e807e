package com.zalnovan.oa.utils;

import android.content.Context;

/** The app's version, as UpdateManager reads it. */
public class DetectTool {
    public static String getVersionName(Context context) {
        return UpdateManager.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return UpdateManager.getVersionCode(context);
    }
}
