/*
 * Static access to one private preferences file for strings, booleans and ints. Each write uses
 * apply, so it is committed in the background.
 */
package com.zalnovan.oa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnovan.oa.AppContext;

public class SharedPref {
    private static SharedPreferences sp() {
        // Looks the file up through the application singleton on every call, so it works from any
        // caller once AppContext exists.
        return AppContext.getInstance().getSharedPreferences("zalnovan_oa", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as ""; getInt below returns 0 for a missing key.
        return sp().getString(key, "");
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
