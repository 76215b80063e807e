/*
 * Stores the push platform name and its registration token in the private preferences file
 * "zalnovan_cache", with put, get and delete helpers for each key. Writes use apply, so they reach
 * disk asynchronously, while reads right after see the new value in memory. Getters return null
 * when a key was never written or has been deleted.
 */
package com.zalnovan.oa.utils.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class QplCache {

    /**
     * Intended values for putPlatform; nothing here checks that a stored platform is one of them.
     */
    public static final String PLATFORM_UM = "umeng";
    public static final String PLATFORM_OTHER = "AOTHER";
    public static final String PLATFORM_MI = "XIAOMI";
    public static final String PLATFORM_HUAWEI = "HUAWEI";
    public static final String PLATFORM_OPPO = "OPPO";

    private static final String FILE_WK_CACHE = "zalnovan_cache";

    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_TOKEN = "token";

    public static void putToken(Context context, String token) {
        getSharedPreferences(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return getSharedPreferences(context).getString(KEY_TOKEN, null);
    }

    public static void delToken(Context context) {
        getSharedPreferences(context).edit().remove(KEY_TOKEN).apply();
    }

    public static void putPlatform(Context context, String platform) {
        getSharedPreferences(context).edit().putString(KEY_PLATFORM, platform).apply();
    }

    public static String getPlatform(Context context) {
        return getSharedPreferences(context).getString(KEY_PLATFORM, null);
    }

    /**
     * Every helper opens the same file by name, and Android returns one shared instance for that
     * name within the process.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_WK_CACHE, Context.MODE_PRIVATE);
    }

    public static void delPlatform(Context context) {
        getSharedPreferences(context).edit().remove(KEY_PLATFORM).apply();
    }
}
