/*
 * Identifies the phone maker by matching keywords against Build.MANUFACTURER and Build.BRAND
 * together, and wraps the maker and Build.DISPLAY in a small value object.
 */
package com.zalnovan.oa.utils;

import android.os.Build;

/** The device maker, by Build.MANUFACTURER and Build.BRAND. */
public class RomUtils {
    private static boolean is(String... names) {
        // Joins maker and brand and lower-cases them, so each check is a case-insensitive
        // substring match on either field; a brand of "HONOR" makes isHuawei true.
        String s = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        for (String n : names) if (s.contains(n)) return true;
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static RomInfo getRomInfo() {
        return new RomInfo(Build.MANUFACTURER, Build.DISPLAY);
    }

    public static class RomInfo {
        private final String name;
        private final String version;

        RomInfo(String name, String version) {
            this.name = name;
            // A null display string becomes "", so getVersion never returns null; the name is
            // stored as given.
            this.version = version == null ? "" : version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
