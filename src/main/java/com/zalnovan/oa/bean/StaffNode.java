/*
 * Describes one step of an approval flow: its flowConfigId and staffProcessId, its position in
 * processOrderNo, the boss's id, name, signature image URL and bossSecondStructManageId, the
 * result status and suggestion, and creation and update data. Every field is private behind a
 * plain getter and setter with no logic. Sorting steps by processOrderNo or filtering them by
 * processStatus or deleted is left entirely to callers.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class StaffNode {

    private int id;
    private int flowConfigId;
    /**
     * staffId and bossStaffId are separate ints that default to 0, so a missing id reads as 0.
     */
    private int staffId;
    private int staffProcessId;
    private int processOrderNo;
    /**
     * nodeType, lastNode and deleted are free Strings; the class does not restrict their values.
     */
    private String nodeType;

    private int bossStaffId;
    private String bossStaffName;

    /**
     * Independent of processStatusStr below; setting one never updates the other.
     */
    private String processStatus;
    private String lastNode;

    /**
     * processTime is a java.util.Date, while createdTime and updatedTime are raw longs, so the two
     * kinds of time need different handling when compared or formatted.
     */
    private Date processTime;

    private String bossStaffSignImageUrl;
    private int bossSecondStructManageId;

    private String processSuggestion;

    private long createdTime;
    private String creatorName;
    private long updatedTime;
    /**
     * Holds a long, unlike creatorName, which is a String; its getter and setter also take and
     * return a number.
     */
    private long modifierName;
    private String deleted;

    private String processStatusStr;
    private String nodeStepDesc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlowConfigId() {
        return flowConfigId;
    }

    public void setFlowConfigId(int flowConfigId) {
        this.flowConfigId = flowConfigId;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getStaffProcessId() {
        return staffProcessId;
    }

    public void setStaffProcessId(int staffProcessId) {
        this.staffProcessId = staffProcessId;
    }

    public int getProcessOrderNo() {
        return processOrderNo;
    }

    public void setProcessOrderNo(int processOrderNo) {
        this.processOrderNo = processOrderNo;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }


    public int getBossStaffId() {
        return bossStaffId;
    }

    public void setBossStaffId(int bossStaffId) {
        this.bossStaffId = bossStaffId;
    }


    public String getBossStaffName() {
        return bossStaffName;
    }

    public void setBossStaffName(String bossStaffName) {
        this.bossStaffName = bossStaffName;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getLastNode() {
        return lastNode;
    }

    public void setLastNode(String lastNode) {
        this.lastNode = lastNode;
    }


    public Date getProcessTime() {
        return processTime;
    }

    public void setProcessTime(Date processTime) {
        this.processTime = processTime;
    }

    public String getBossStaffSignImageUrl() {
        return bossStaffSignImageUrl;
    }

    public void setBossStaffSignImageUrl(String bossStaffSignImageUrl) {
        this.bossStaffSignImageUrl = bossStaffSignImageUrl;
    }

    public int getBossSecondStructManageId() {
        return bossSecondStructManageId;
    }

    public void setBossSecondStructManageId(int bossSecondStructManageId) {
        this.bossSecondStructManageId = bossSecondStructManageId;
    }


    public String getProcessSuggestion() {
        return processSuggestion;
    }

    public void setProcessSuggestion(String processSuggestion) {
        this.processSuggestion = processSuggestion;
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

    public long getModifierName() {
        return modifierName;
    }

    public void setModifierName(long modifierName) {
        this.modifierName = modifierName;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getProcessStatusStr() {
        return processStatusStr;
    }

    public void setProcessStatusStr(String processStatusStr) {
        this.processStatusStr = processStatusStr;
    }

    public String getNodeStepDesc() {
        return nodeStepDesc;
    }

    public void setNodeStepDesc(String nodeStepDesc) {
        this.nodeStepDesc = nodeStepDesc;
    }
}
