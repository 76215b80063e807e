/*
 * A notice with its own id, an announcement id held in the field announcementTd, a text read flag,
 * a title and content; both ids are primitive longs that read 0 when unset.
 */
package com.zalnovan.oa.bean;

public class Notice {
    private long id;
    private long announcementTd;
    private String isRead;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public long getAnnouncementTd() {
        return announcementTd;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
