package com.zalnovan.oa.bean.index;

import java.util.Date;

/** The latest entry of one category of the messages tab; isRead "0" means unread. */
public class IndexEntry {
    private Long id;
    private String isRead = "1";
    private String title;
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getTitle() {
        return title;
    }

    public Date getCreatedTime() {
        return createdTime;
    }
}
