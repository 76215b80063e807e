/*
 * Read-only holder for one pending audit item; with no setters, only field-level deserialization
 * can fill it, and unlike IndexEntry isRead has no default.
 */
package com.zalnovan.oa.bean.index;

import java.util.Date;

public class WaitAudit {
    private Long id;
    private String isRead;
    private String flowTitle;
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getFlowTitle() {
        return flowTitle;
    }

    public Date getCreatedTime() {
        return createdTime;
    }
}
