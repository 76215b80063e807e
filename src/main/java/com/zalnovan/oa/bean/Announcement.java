/*
 * An announcement reduced to the URL of its file, with no setter.
 */
package com.zalnovan.oa.bean;

public class Announcement {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
