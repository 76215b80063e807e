/*
 * Mutable row of the messages tab holding a name, an id, an icon resource, the latest title, a
 * time already formatted as text and the read flag.
 */
package com.zalnovan.oa.bean;

/** A row of the messages tab; isRead "0" marks it unread. */
public class MsgItem {
    private String name;
    private Long id;
    private int icon;
    private String latestTitle;
    private String time;
    /**
     * Defaults to "1", so a new row counts as read until setIsRead gives it another value.
     */
    private String isRead = "1";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLatestTitle() {
        return latestTitle;
    }

    public void setLatestTitle(String latestTitle) {
        this.latestTitle = latestTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        // A null flag falls back to "1", so getIsRead never returns null and a row without a flag
        // counts as read.
        this.isRead = isRead == null ? "1" : isRead;
    }
}
