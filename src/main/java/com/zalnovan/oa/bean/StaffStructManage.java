/*
 * Holds one staff member's placement in a managed structure: the structure and management title,
 * each as an id plus a display name, whether the member is the person in charge, and the upper
 * leader's id and name. Every member is a plain field read and written through its own accessor,
 * with no checks or derived values.
 */
package com.zalnovan.oa.bean;

public class StaffStructManage {
	private long staffId;
	private long structManageId;
	private String structName;
	private long manageTitleId;
	private String manageTitleName;
	/**
	 * Because the accessors are isChargePerson and setChargePerson, bean-style tools see this as a
	 * property named chargePerson, not isChargePerson.
	 */
	private boolean isChargePerson;
	private long upperLeaderId;
	private String upperLeaderName;
	
	
	public long getStaffId() {
		return staffId;
	}
	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}
	public long getStructManageId() {
		return structManageId;
	}
	public void setStructManageId(long structManageId) {
		this.structManageId = structManageId;
	}
	public String getStructName() {
		return structName;
	}
	public void setStructName(String structName) {
		this.structName = structName;
	}
	public long getManageTitleId() {
		return manageTitleId;
	}
	public void setManageTitleId(long manageTitleId) {
		this.manageTitleId = manageTitleId;
	}
	public String getManageTitleName() {
		return manageTitleName;
	}
	public void setManageTitleName(String manageTitleName) {
		this.manageTitleName = manageTitleName;
	}
	public boolean isChargePerson() {
		return isChargePerson;
	}
	public void setChargePerson(boolean isChargePerson) {
		this.isChargePerson = isChargePerson;
	}
	public long getUpperLeaderId() {
		return upperLeaderId;
	}
	public void setUpperLeaderId(long upperLeaderId) {
		this.upperLeaderId = upperLeaderId;
	}
	public String getUpperLeaderName() {
		return upperLeaderName;
	}
	public void setUpperLeaderName(String upperLeaderName) {
		this.upperLeaderName = upperLeaderName;
	}
}
