/*
 * Mutable row of an approval list holding an id, flow title, process status, flow type name, an
 * icon resource id and an apply time as a long.
 */
package com.zalnovan.oa.bean;

public class ExamineItem {
    /**
     * Unlike most ids here this one is a primitive int, so it reads 0 rather than null when unset.
     */
    private int id;
    private String flowTitle;
    private String processStatus;
    private String flowTypeName;
    private int icon;
    private long applyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFlowTitle() {
        return flowTitle;
    }

    public void setFlowTitle(String flowTitle) {
        this.flowTitle = flowTitle;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setFlowTypeName(String flowTypeName) {
        this.flowTypeName = flowTypeName;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }
}
