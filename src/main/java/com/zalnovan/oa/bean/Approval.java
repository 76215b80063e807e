/*
 * An approver's staff name and their pass state, kept as text.
 */
package com.zalnovan.oa.bean;

public class Approval {
    private String staffName;
    private String isPass;

    public String getStaffName() {
        return staffName;
    }

    public String getIsPass() {
        return isPass;
    }
}
