/*
 * Holds one staff structure adjustment row: original and new structure and title ids with their
 * display names, the adjustment type as code and as text, the charge-person flag as boolean and as
 * text, two dates, leader data and two row-position ints. Each getter returns its field as stored
 * and each setter only assigns, so no field is derived from another. An id and its matching name
 * stay consistent only if the caller sets both. Unset long and int fields read as 0, booleans as
 * false, and object fields as null.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class StructAdjustmentJson {

	private long staffId;
	private long oriStructManageId;
	private long newStructManageId;
	/**
	 * Kept separately from oriStructManageId and newStructManageId; setting either of those does
	 * not change this value.
	 */
	private long structManageId;
	private String structName;
	private boolean chargePerson;

	private String manageTitleName;
	
	private long newManageTitleId;
	
	/**
	 * Unlike the long title ids around it, this id is a String, so moving a value between
	 * manageTitleId and oriManageTitleId or newManageTitleId needs an explicit parse or
	 * conversion.
	 */
	private String manageTitleId;

	private long oriManageTitleId;
	private Date adjustmentDate;

	private String adjustType;
	private long structTitleId;
	private long upperLeaderId;
	private String upperLeaderName;
	/**
	 * With the accessor names get_index and set_index, and get_rowKey and set_rowKey, bean-style
	 * tools expose these as properties named _index and _rowKey.
	 */
	private int _index;
	private int _rowKey;

	/**
	 * An independent second date; no accessor copies between it and adjustmentDate, so each must
	 * be set on its own.
	 */
	private Date adjustmentDate1;
	
	private String oriStructManageName;
	private String oriManageTitleName;
	/**
	 * Text counterpart of adjustType, set separately in the same way; changing one leaves the
	 * other as it was.
	 */
	private String adjustTypeStr;
	private String newStructManageName;
	private String newManageTitleName;
	/**
	 * Text form of the charge-person flag, not tied to chargePerson: setting one leaves the other
	 * unchanged, for example chargePerson true with this still null.
	 */
	private String chargePersonStr;
	
	public long getOriManageTitleId() {
		return oriManageTitleId;
	}

	public void setOriManageTitleId(long oriManageTitleId) {
		this.oriManageTitleId = oriManageTitleId;
	}

	public Date getAdjustmentDate() {
		return adjustmentDate;
	}

	public void setAdjustmentDate(Date adjustmentDate) {
		this.adjustmentDate = adjustmentDate;
	}

	public long getOriStructManageId() {
		return oriStructManageId;
	}

	public void setOriStructManageId(long oriStructManageId) {
		this.oriStructManageId = oriStructManageId;
	}

	public String getAdjustType() {
		return adjustType;
	}

	public void setAdjustType(String adjustType) {
		this.adjustType = adjustType;
	}
	
	public boolean isChargePerson() {
		return chargePerson;
	}

	public void setChargePerson(boolean chargePerson) {
		this.chargePerson = chargePerson;
	}

	public long getNewStructManageId() {
		return newStructManageId;
	}

	public void setNewStructManageId(long newStructManageId) {
		this.newStructManageId = newStructManageId;
	}

	public long getNewManageTitleId() {
		return newManageTitleId;
	}

	public void setNewManageTitleId(long newManageTitleId) {
		this.newManageTitleId = newManageTitleId;
	}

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

	public String getManageTitleId() {
		return manageTitleId;
	}

	public void setManageTitleId(String manageTitleId) {
		this.manageTitleId = manageTitleId;
	}

	public String getManageTitleName() {
		return manageTitleName;
	}

	public void setManageTitleName(String manageTitleName) {
		this.manageTitleName = manageTitleName;
	}

	public long getStructTitleId() {
		return structTitleId;
	}

	public void setStructTitleId(long structTitleId) {
		this.structTitleId = structTitleId;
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

	public int get_index() {
		return _index;
	}

	public void set_index(int _index) {
		this._index = _index;
	}

	public int get_rowKey() {
		return _rowKey;
	}

	public void set_rowKey(int _rowKey) {
		this._rowKey = _rowKey;
	}

	public Date getAdjustmentDate1() {
		return adjustmentDate1;
	}

	public void setAdjustmentDate1(Date adjustmentDate1) {
		this.adjustmentDate1 = adjustmentDate1;
	}

	public String getOriStructManageName() {
		return oriStructManageName;
	}

	public void setOriStructManageName(String oriStructManageName) {
		this.oriStructManageName = oriStructManageName;
	}

	public String getOriManageTitleName() {
		return oriManageTitleName;
	}

	public void setOriManageTitleName(String oriManageTitleName) {
		this.oriManageTitleName = oriManageTitleName;
	}

	public String getAdjustTypeStr() {
		return adjustTypeStr;
	}

	public void setAdjustTypeStr(String adjustTypeStr) {
		this.adjustTypeStr = adjustTypeStr;
	}

	public String getNewStructManageName() {
		return newStructManageName;
	}

	public void setNewStructManageName(String newStructManageName) {
		this.newStructManageName = newStructManageName;
	}

	public String getNewManageTitleName() {
		return newManageTitleName;
	}

	public void setNewManageTitleName(String newManageTitleName) {
		this.newManageTitleName = newManageTitleName;
	}

	public String getChargePersonStr() {
		return chargePersonStr;
	}

	public void setChargePersonStr(String chargePersonStr) {
		this.chargePersonStr = chargePersonStr;
	}
}
