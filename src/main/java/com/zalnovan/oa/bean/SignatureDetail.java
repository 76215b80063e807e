/*
 * Serializable record of one document and its approval result: numbering, type, title, body,
 * attachment, send and accept times, notify lists, and the approver's id, name, signature image
 * URL, opinion and time. Each private field has a plain getter and setter. Date and List values
 * are stored and returned by reference, so a change made through a returned object shows up in
 * this record. Java serialization succeeds only if every non-transient field, including both
 * lists, holds serializable objects.
 */
package com.zalnovan.oa.bean;

import com.zalnovan.oa.bean.index.DocumentLeader;
import com.zalnovan.oa.bean.index.DocumentNotify;

import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field makes earlier serialized instances unreadable.
 */
public class SignatureDetail implements java.io.Serializable {
    private String documentNo; //  行文文号
    private String type; //  公文类型
    private String title; //  公文标题
    private String sourceUnit; //  来文单位
    private String transmissionForm; //  传递形式
    /**
     * java.util.Date is mutable. acceptTime, sendTime and approvalTime hand out the stored object
     * itself, so a caller that changes it changes this record.
     */
    private Date acceptTime; //  接受时间
    private String  content; //  正文
    /**
     * status and approvalStatus are separate Strings; setting one never updates the other.
     */
    private String  status;
    private String addition; //  附件
    private Date sendTime; //  发文时间
    /**
     * Both list references are kept exactly as given and are null until set, so callers that
     * iterate them must check for null first.
     */
    private List<DocumentNotify> notifyList; //  知会
    private List<DocumentLeader> notifyLeaderList; //  知会Leader
    private String  sendObject; //  发送对象

    private String approvalStatus ;//审批状态
    /**
     * A primitive long, so it reads 0 when unset. The record id below is a boxed Long and can be
     * null instead.
     */
    private long approvalStaffId ;//审批人Id
    private String approvalStaffName ;//审批人姓名
    private String approvalStaffSignImageUrl ;//审批人签字图片url
    private String approvalIdea ;//审批意见
    private Date approvalTime ;//审批时间

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUnit() {
        return sourceUnit;
    }

    public void setSourceUnit(String sourceUnit) {
        this.sourceUnit = sourceUnit;
    }

    public String getTransmissionForm() {
        return transmissionForm;
    }

    public void setTransmissionForm(String transmissionForm) {
        this.transmissionForm = transmissionForm;
    }

    public Date getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Date acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public List<DocumentNotify> getNotifyList() {
        return notifyList;
    }

    public void setNotifyList(List<DocumentNotify> notifyList) {
        this.notifyList = notifyList;
    }

    public List<DocumentLeader> getNotifyLeaderList() {
        return notifyLeaderList;
    }

    public void setNotifyLeaderList(List<DocumentLeader> notifyLeaderList) {
        this.notifyLeaderList = notifyLeaderList;
    }

    public String getSendObject() {
        return sendObject;
    }

    public void setSendObject(String sendObject) {
        this.sendObject = sendObject;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public long getApprovalStaffId() {
        return approvalStaffId;
    }

    public void setApprovalStaffId(long approvalStaffId) {
        this.approvalStaffId = approvalStaffId;
    }

    public String getApprovalStaffName() {
        return approvalStaffName;
    }

    public void setApprovalStaffName(String approvalStaffName) {
        this.approvalStaffName = approvalStaffName;
    }

    public String getApprovalStaffSignImageUrl() {
        return approvalStaffSignImageUrl;
    }

    public void setApprovalStaffSignImageUrl(String approvalStaffSignImageUrl) {
        this.approvalStaffSignImageUrl = approvalStaffSignImageUrl;
    }

    public String getApprovalIdea() {
        return approvalIdea;
    }

    public void setApprovalIdea(String approvalIdea) {
        this.approvalIdea = approvalIdea;
    }

    public Date getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(Date approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Declared after its accessors, which Java allows. It is null until set and is unrelated to
     * the addition field.
     */
    private String fileUrl;

}
