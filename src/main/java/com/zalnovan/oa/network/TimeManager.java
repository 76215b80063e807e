package com.zalnovan.oa.network;

/** Keeps the offset between the server's clock and the device's. */
public class TimeManager {
    private static final TimeManager instance = new TimeManager();
    private volatile long offset;

    public static TimeManager getInstance() {
        return instance;
    }

    public void initServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }
}
