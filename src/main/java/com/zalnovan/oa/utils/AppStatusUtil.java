package com.zalnovan.oa.utils;

/** 2 means the app was started through the splash and is running; -1 until then. */
public class AppStatusUtil {
    private static final AppStatusUtil instance = new AppStatusUtil();
    private int appStatus = -1;

    public static AppStatusUtil getInstance() {
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
