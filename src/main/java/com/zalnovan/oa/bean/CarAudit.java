/*
 * A title and its creation time, which CarDelegate and DocumentAudit reuse unchanged.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class CarAudit {
    private String title;
    private Date createdTime;

    public String getTitle() {
        return title;
    }

    public Date getCreatedTime() {
        return createdTime;
    }
}
