package com.zalnovan.oa.bean;

import java.util.Date;

/** A document to approve: SignatureDetail (Serializable, for the "audit" extra) plus its type text and creation time. */
public class Audit extends SignatureDetail {
    private String typeDesc;
    private Date createdTime;

    public String getTypeDesc() {
        return typeDesc;
    }

    public Date getCreatedTime() {
        return createdTime;
    }
}
