package com.zalnovan.oa.bean;

/** An entry of the office grid; isShow false leaves the cell empty. */
public class FunctionItem {
    public boolean isShow;
    private String name;
    private int icon;
    private int unreadCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
