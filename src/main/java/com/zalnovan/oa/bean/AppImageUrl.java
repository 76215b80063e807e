/*
 * A picture URL paired with an H5 URL, both read-only here.
 */
package com.zalnovan.oa.bean;

public class AppImageUrl {
    private String picUrl;
    private String adH5Url;

    public String getPicUrl() {
        return picUrl;
    }

    public String getAdH5Url() {
        return adH5Url;
    }
}
