/*
 * Holds one record of a multi-step approval flow as a plain serializable data object: creator and
 * modifier names, flow configuration, title and type, the staff and node currently due to audit,
 * status text, and timestamps for application, completion, cashier handling and changes. It has no
 * behaviour beyond storage. Every getter returns its field unchanged, and every setter assigns its
 * field with no check or conversion. Each field is public and also has a getter and setter, except
 * the read flag, which is private and reachable only through its accessors.
 */
package com.zalnovan.oa.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's structure.
 * Adding, removing or retyping a field therefore makes instances serialized before the change fail
 * to deserialize.
 */
public class WaitingFlowProcess implements Serializable{

	/**
	 * The fields are split into two blocks, one here and one after the accessors. Declaration
	 * order has no effect, and because the setters only assign, writing a public field directly
	 * has the same result as calling its setter.
	 */
	public String  addition;
	/**
	 * Times are stored as long and start at 0, so a time that was never set cannot be told apart
	 * from a stored 0.
	 */
	public long    createdTime;
	public String  creatorName;
	public long    updatedTime;
	public String  modifierName;
	/**
	 * This is a String rather than a boolean, so any text is stored as given, and it starts as
	 * null.
	 */
	public String  deleted;
	public String  staff;
	public String  form;
	public String  struct;
	public long    structManageId;
	/**
	 * Node and auditor data are held as single strings and nothing here parses them, so any
	 * structure inside them is left to callers.
	 */
	public String  staffNodes;
	public String  currentStaffNeedAudit;
	public String  processStatus;
	public String  currentNodeDesc;
	
	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getCurrentNodeDesc() {
		return currentNodeDesc;
	}

	public void setCurrentNodeDesc(String currentNodeDesc) {
		this.currentNodeDesc = currentNodeDesc;
	}

	/**
	 * These accessors use fields declared further down the class, which Java allows.
	 */
	public long getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(long finishedTime) {
		this.finishedTime = finishedTime;
	}

	public long getCashierTime() {
		return cashierTime;
	}

	public void setCashierTime(long cashierTime) {
		this.cashierTime = cashierTime;
	}

	public long getOriginatorStaffId() {
		return originatorStaffId;
	}

	public void setOriginatorStaffId(long originatorStaffId) {
		this.originatorStaffId = originatorStaffId;
	}

	public String getNoticeOriginator() {
		return noticeOriginator;
	}

	public void setNoticeOriginator(String noticeOriginator) {
		this.noticeOriginator = noticeOriginator;
	}

	public long getMakeChangeTime() {
		return makeChangeTime;
	}

	public void setMakeChangeTime(long makeChangeTime) {
		this.makeChangeTime = makeChangeTime;
	}

	public long getChangedLastAuditStaffId() {
		return changedLastAuditStaffId;
	}

	public void setChangedLastAuditStaffId(long changedLastAuditStaffId) {
		this.changedLastAuditStaffId = changedLastAuditStaffId;
	}

	public String getChangedLastAuditStaffName() {
		return changedLastAuditStaffName;
	}

	public void setChangedLastAuditStaffName(String changedLastAuditStaffName) {
		this.changedLastAuditStaffName = changedLastAuditStaffName;
	}

	public long getMakeChangeStaffId() {
		return makeChangeStaffId;
	}

	public void setMakeChangeStaffId(long makeChangeStaffId) {
		this.makeChangeStaffId = makeChangeStaffId;
	}

	public String getMakeChangeStaffSecondStructName() {
		return makeChangeStaffSecondStructName;
	}

	public void setMakeChangeStaffSecondStructName(String makeChangeStaffSecondStructName) {
		this.makeChangeStaffSecondStructName = makeChangeStaffSecondStructName;
	}

	public String getMakeChangeStaffName() {
		return makeChangeStaffName;
	}

	public void setMakeChangeStaffName(String makeChangeStaffName) {
		this.makeChangeStaffName = makeChangeStaffName;
	}

	public String getAddition() {
		return addition;
	}

	public void setAddition(String addition) {
		this.addition = addition;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getModifierName() {
		return modifierName;
	}

	public void setModifierName(String modifierName) {
		this.modifierName = modifierName;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getStaff() {
		return staff;
	}

	public void setStaff(String staff) {
		this.staff = staff;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getStruct() {
		return struct;
	}

	public void setStruct(String struct) {
		this.struct = struct;
	}

	public long getStructManageId() {
		return structManageId;
	}

	public void setStructManageId(long structManageId) {
		this.structManageId = structManageId;
	}

	public String getStaffNodes() {
		return staffNodes;
	}

	public void setStaffNodes(String staffNodes) {
		this.staffNodes = staffNodes;
	}

	public String getCurrentStaffNeedAudit() {
		return currentStaffNeedAudit;
	}

	public void setCurrentStaffNeedAudit(String currentStaffNeedAudit) {
		this.currentStaffNeedAudit = currentStaffNeedAudit;
	}

	public long getNeedAuditStaffFlowNodeId() {
		return needAuditStaffFlowNodeId;
	}

	public void setNeedAuditStaffFlowNodeId(long needAuditStaffFlowNodeId) {
		this.needAuditStaffFlowNodeId = needAuditStaffFlowNodeId;
	}

	public String getProcessStatusStr() {
		return processStatusStr;
	}

	public void setProcessStatusStr(String processStatusStr) {
		this.processStatusStr = processStatusStr;
	}

	/**
	 * Bean tools read this accessor as a boolean property called read. The private field can share
	 * the method's name because Java keeps fields and methods in separate namespaces.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * id is an int while the other identifiers here are long, so values outside the int range
	 * cannot be stored in it.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getFlowConfigId() {
		return flowConfigId;
	}

	public void setFlowConfigId(long flowConfigId) {
		this.flowConfigId = flowConfigId;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public long getStaffId() {
		return staffId;
	}

	public void setStaffId(long staffId) {
		this.staffId = staffId;
	}

	public String getFlowTitle() {
		return flowTitle;
	}

	public void setFlowTitle(String flowTitle) {
		this.flowTitle = flowTitle;
	}

	public String getFlowTypeName() {
		return flowTypeName;
	}

	public void setFlowTypeName(String flowTypeName) {
		this.flowTypeName = flowTypeName;
	}

	public long getStaffSecondStructManageId() {
		return staffSecondStructManageId;
	}

	public void setStaffSecondStructManageId(long staffSecondStructManageId) {
		this.staffSecondStructManageId = staffSecondStructManageId;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	public int id;
	public long flowConfigId;
	public String flowCode;
	public long staffId;
	public String flowTitle;
	public String flowTypeName;
	public long staffSecondStructManageId;

	/**
	 * This is kept separately from processStatus, and neither setter updates the other. A caller
	 * that changes one must set the other itself to keep them consistent.
	 */
	public String processStatusStr;
	public long cashierTime;
	public long originatorStaffId;
	public String noticeOriginator;
	public long makeChangeTime;
	public long changedLastAuditStaffId;
	public String changedLastAuditStaffName;
	public long makeChangeStaffId;
	public String makeChangeStaffSecondStructName;
	public String makeChangeStaffName;
	
	public long applyTime;
	public long finishedTime;
	
	public long   needAuditStaffFlowNodeId;
	/**
	 * This is the only private field and the only one with an explicit initialiser, so a new
	 * instance starts unread.
	 */
	private boolean isRead = false;
}
