/*
 * One leader's entry on a document, Serializable so it can go in an Intent or Bundle. It holds the
 * staff id, the leader title name, the last update time, the dealIdea text, a signature image URL,
 * a type string and a text read flag.
 */
package com.zalnovan.oa.bean.index;

import java.io.Serializable;
import java.util.Date;

public class DocumentLeader implements Serializable {
    private long staffId;
    private String leaderTitleName;
    private Date updatedTime;
    private String dealIdea;
    private String signImageUrl;
    private String type;
    private String isRead;

    public long getStaffId() {
        return staffId;
    }

    public String getLeaderTitleName() {
        return leaderTitleName;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public String getDealIdea() {
        return dealIdea;
    }

    public String getSignImageUrl() {
        return signImageUrl;
    }

    public String getType() {
        return type;
    }

    public String getIsRead() {
        return isRead;
    }
}
