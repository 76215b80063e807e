/*
 * Pairs a Head status block with a HomeDataBean content. Both are private fields reached only
 * through their getters and setters, and both are null until set.
 */
package com.zalnovan.oa.bean.http;

import com.zalnovan.oa.bean.HomeDataBean;

public class HomeData {

    private Head Head;

    public Head getHead() {
        return Head;
    }

    public void setHead(Head head) {
        Head = head;
    }

    private HomeDataBean Content;

    public HomeDataBean getContent() {
        return Content;
    }

    public void setContent(HomeDataBean content) {
        Content = content;
    }

}
