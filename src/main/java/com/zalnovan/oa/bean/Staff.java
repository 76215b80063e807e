/*
 * A staff member reduced to their list of StaffStructParty entries.
 */
package com.zalnovan.oa.bean;

import java.util.List;

public class Staff {
    private List<StaffStructParty> staffStructPartys;

    public List<StaffStructParty> getStaffStructPartys() {
        return staffStructPartys;
    }
}
