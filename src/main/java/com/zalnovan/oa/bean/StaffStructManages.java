/*
 * Carries the same staff structure placement as StaffStructManage, but with int ids instead of
 * long. Copying a long id from that class into this one needs a cast, and a value above
 * Integer.MAX_VALUE wraps around when cast. The accessors only store and return the fields.
 */
package com.zalnovan.oa.bean;

public class StaffStructManages {
	private int staffId;
	private int structManageId;
	private String structName;
	private int manageTitleId;
	private String manageTitleName;
	
	/**
	 * Defaults to false until setChargePerson is called; the field name already matches the
	 * chargePerson property that the accessor pair exposes.
	 */
	private boolean chargePerson;
	
	private int upperLeaderId;
	private String upperLeaderName;
	
	public int getStaffId() {
		return staffId;
	}
	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}
	public int getStructManageId() {
		return structManageId;
	}
	public void setStructManageId(int structManageId) {
		this.structManageId = structManageId;
	}
	public String getStructName() {
		return structName;
	}
	public void setStructName(String structName) {
		this.structName = structName;
	}
	public int getManageTitleId() {
		return manageTitleId;
	}
	public void setManageTitleId(int manageTitleId) {
		this.manageTitleId = manageTitleId;
	}
	public String getManageTitleName() {
		return manageTitleName;
	}
	public void setManageTitleName(String manageTitleName) {
		this.manageTitleName = manageTitleName;
	}
	public int getUpperLeaderId() {
		return upperLeaderId;
	}
	public void setUpperLeaderId(int upperLeaderId) {
		this.upperLeaderId = upperLeaderId;
	}
	public String getUpperLeaderName() {
		return upperLeaderName;
	}
	public void setUpperLeaderName(String upperLeaderName) {
		this.upperLeaderName = upperLeaderName;
	}
	public boolean isChargePerson() {
		return chargePerson;
	}
	public void setChargePerson(boolean chargePerson) {
		this.chargePerson = chargePerson;
	}
}
