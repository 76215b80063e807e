/*
 * Carries one approval-flow detail: title, creator, apply and finish times, linked Staff, Form and
 * Struct objects, the StaffNode steps, and flags about the current viewer. Every member is a
 * private field behind a plain getter and setter, so nothing is derived or checked here. Fields
 * meant for only one processing state stay at their default (null, false or 0) in the other state.
 */
package com.zalnovan.oa.bean;

import java.util.List;

/**
 * 我的审批【审批详情】 处理状态的列表 Bean实体类
 */
public class ProcessDetail {

    private String flowTitle;

    private String creatorName;

    private Staff staff;

    private Form form;

    private Struct struct;

    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so callers share and can change one list. It is null until set.
     */
    private List<StaffNode> staffNodes;


    private boolean currentStaffNeedAudit;//处理中专用字段

    /**
     * An int that defaults to 0, so an unset id cannot be told apart from an id of 0.
     */
    private int needAuditStaffFlowNodeId;//处理中专用字段

    private String processStatusStr;//处理中专用字段

    /**
     * Independent of processStatusStr; setting one never updates the other.
     */
    private String ProcessStatus;//已处理专用字段

    private String flowCode;//已处理专用字段

    /**
     * Nothing here ties this list to canChangeLastAuditor, so the list can be filled while that
     * flag is false.
     */
    private List<LastAuditors> lastAuditorsForChoise; //最终审批人选择列表

    private boolean canChangeLastAuditor; //当前登录人是否可选最终审批人

    private boolean nodeIsCashierAccount; //当前开始审核的节点，是否是出纳

    private List<StructAdjustmentJson> adjustList;//adjustList节点审批人调整列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared after its accessors, which Java allows. It defaults to 0 when never set.
     */
    private int id;

    public String getFlowTitle() {
        return flowTitle;
    }

    public void setFlowTitle(String flowTitle) {
        this.flowTitle = flowTitle;
    }



    /**
     * applyTime and finishedTime are raw longs with no conversion. finishedTime stays 0 until set,
     * which cannot be told apart from an explicit 0.
     */
    private long applyTime;

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    private long finishedTime;

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Struct getStruct() {
        return struct;
    }

    public void setStruct(Struct struct) {
        this.struct = struct;
    }

    public int getStructManageId() {
        return structManageId;
    }

    public void setStructManageId(int structManageId) {
        this.structManageId = structManageId;
    }

    /**
     * Held separately from the struct object; nothing here keeps the two consistent.
     */
    private int structManageId;

    public List<StaffNode> getStaffNodes() {
        return staffNodes;
    }

    public void setStaffNodes(List<StaffNode> staffNodes) {
        this.staffNodes = staffNodes;
    }

    public boolean isCurrentStaffNeedAudit() {
        return currentStaffNeedAudit;
    }

    public void setCurrentStaffNeedAudit(boolean currentStaffNeedAudit) {
        this.currentStaffNeedAudit = currentStaffNeedAudit;
    }

    public int getNeedAuditStaffFlowNodeId() {
        return needAuditStaffFlowNodeId;
    }

    public void setNeedAuditStaffFlowNodeId(int needAuditStaffFlowNodeId) {
        this.needAuditStaffFlowNodeId = needAuditStaffFlowNodeId;
    }

    public String getProcessStatusStr() {
        return processStatusStr;
    }

    public void setProcessStatusStr(String processStatusStr) {
        this.processStatusStr = processStatusStr;
    }

    public String getProcessStatus() {
        return ProcessStatus;
    }

    public void setProcessStatus(String processStatus) {
        ProcessStatus = processStatus;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }


    public List<LastAuditors> getLastAuditorsForChoise() {
        return lastAuditorsForChoise;
    }

    public void setLastAuditorsForChoise(List<LastAuditors> lastAuditorsForChoise) {
        this.lastAuditorsForChoise = lastAuditorsForChoise;
    }

    public boolean isCanChangeLastAuditor() {
        return canChangeLastAuditor;
    }

    public void setCanChangeLastAuditor(boolean canChangeLastAuditor) {
        this.canChangeLastAuditor = canChangeLastAuditor;
    }

    public boolean isNodeIsCashierAccount() {
        return nodeIsCashierAccount;
    }

    public void setNodeIsCashierAccount(boolean nodeIsCashierAccount) {
        this.nodeIsCashierAccount = nodeIsCashierAccount;
    }

    public List<StructAdjustmentJson> getAdjustList() {
        return adjustList;
    }

    public void setAdjustList(List<StructAdjustmentJson> adjustList) {
        this.adjustList = adjustList;
    }
}
