/*
 * A message with a boxed id that may be null, a text read flag and the body.
 */
package com.zalnovan.oa.bean;

public class Message {
    private Long id;
    private String isRead;
    private String message;

    public Long getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getMessage() {
        return message;
    }
}
