/*
 * One party entry of a staff member, holding only its title name.
 */
package com.zalnovan.oa.bean;

public class StaffStructParty {
    private String partyTitleName;

    public String getPartyTitleName() {
        return partyTitleName;
    }
}
