package com.zalnovan.oa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** A string date is either epoch millis or already formatted; the latter is returned as it is. */
    public static String formatDate(String date, String pattern) {
        if (date == null || date.isEmpty() || "null".equals(date)) return "";
        return date.matches("-?\\d+") ? formatDate(new Date(Long.parseLong(date)), pattern) : date;
    }
}
