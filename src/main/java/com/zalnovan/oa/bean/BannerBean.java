package com.zalnovan.oa.bean;

/**
 * Plain holder. Any field left unassigned stays null.
 */
public class BannerBean {
    public String ImageUrl;// 图片路径
    public String Title;// 图片标题
    public String LinkUrl;// 跳转链接
}
