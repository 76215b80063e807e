// Stand-in for the analytics service's MobclickAgent (not served here): records page, session and event calls in the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void enableEncrypt(boolean enable) {
        log("enableEncrypt " + enable);
    }

    public static void openActivityDurationTrack(boolean open) {
        log("openActivityDurationTrack " + open);
    }

    public static void setDebugMode(boolean debugMode) {
        log("setDebugMode " + debugMode);
    }

    public static void setSessionContinueMillis(long millis) {
        log("setSessionContinueMillis " + millis);
    }

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    /**
     * Each call only writes a line to the Android log, while the real MobclickAgent records
     * sessions, pages and events and reports them to its service.
     */
    private static void log(String msg) {
        Log.i(TAG, msg);
    }
}
