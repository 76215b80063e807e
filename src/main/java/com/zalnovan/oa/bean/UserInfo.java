/*
 * The signed-in user as AppContext keeps it: a boxed id, the name, a list of StaffStructManage
 * units and a list of StaffAppIcons entries.
 */
package com.zalnovan.oa.bean;

import java.util.List;

public class UserInfo {
    private Long id;
    private String name;
    private List<StaffStructManage> staffStructManages;
    private List<StaffAppIcons> staffAppIcons;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<StaffStructManage> getStaffStructManages() {
        return staffStructManages;
    }

    public List<StaffAppIcons> getStaffAppIcons() {
        return staffAppIcons;
    }
}
