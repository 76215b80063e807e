/*
 * Carries a message string plus at most one extra value, chosen by the constructor used: an int, a
 * Uri or a msgWhat string. Fields a constructor does not set keep their defaults, so
 * getIntegerValue gives 0 and the other getters give null.
 */
package com.zalnovan.oa.event;

import android.net.Uri;

public class NormalEvent {
    private String msg;
    private int  integerValue;


    private Uri uri;
    /**
     * No constructor sets msgType, so getMsgType returns null unless code in the same package
     * assigns this package-private field.
     */
    String msgType;
    String msgWhat;

    public NormalEvent(String msg) {
        this.msg = msg;
    }

    public NormalEvent(String msg, int integerValue) {
        this.msg = msg;
        this.integerValue = integerValue;
    }

    public NormalEvent(String msg, Uri uri) {
        this.msg = msg;
        this.uri = uri;
    }

    public NormalEvent(String msg, String msgWhat) {
        this.msg = msg;
        this.msgWhat = msgWhat;
    }

    public String getMsg() {
        return msg;
    }

    public int getIntegerValue() {
        return integerValue;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgWhat() {
        return msgWhat;
    }
}
