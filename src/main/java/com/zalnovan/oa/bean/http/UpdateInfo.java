/*
 * Pairs a Head status block with an UpdateInfoContent. Both are private fields reached through
 * their getters and setters.
 */
package com.zalnovan.oa.bean.http;

public class UpdateInfo{

    private Head Head;

    public Head getHead() {
        return Head;
    }

    public void setHead(Head head) {
        Head = head;
    }

    private UpdateInfoContent Content;

    public UpdateInfoContent getContent() {
        return Content;
    }

    public void setContent(UpdateInfoContent content) {
        Content = content;
    }
	
}
