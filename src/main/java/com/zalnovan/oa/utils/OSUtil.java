package com.zalnovan.oa.utils;

/** The app's version, set by AppContext on start. */
public class OSUtil {
    public static String verName = "";
    public static int verCode;
}
