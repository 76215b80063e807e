/*
 * Signature record naming a document id and a document notify id alongside its own id, with a
 * title and a type string; every id reads 0 when unset.
 */
package com.zalnovan.oa.bean;

public class Signature {
    private long id;
    private long documentId;
    private long documentNotifyId;
    private String title;
    private String type;

    public long getId() {
        return id;
    }

    public long getDocumentId() {
        return documentId;
    }

    public long getDocumentNotifyId() {
        return documentNotifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
