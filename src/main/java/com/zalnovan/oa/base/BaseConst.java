/*
 * Holds the external-storage folder, ending in a slash, where downloads go.
 */
package com.zalnovan.oa.base;

import android.os.Environment;

public class BaseConst {
    public static class Constants {
        public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/zalnovan/";
    }
}
