/*
 * Read-only record of a car request. It holds the applicant and their second struct unit, the
 * route, the passenger count, the requested time window, the flow title and approval state, the
 * status and its operator buttons. Boxed Long and Integer fields stay null when absent, so
 * unboxing them needs a check first.
 */
package com.zalnovan.oa.bean;

import java.util.ArrayList;
import java.util.Date;

public class CarApply {
    private Long id;
    private String staffName;
    private String staffSecondStructName;
    private String departurePlace;
    private String goalPlace;
    private String applyStaffTelephone;
    private String flowApproveStatus;
    private String flowTitle;
    private Integer usersNum;
    private Date createdTime;
    private Date carStartTime;
    private Date carEndTime;
    private String status;
    /**
     * Starts as an empty string instead of null, so it can be shown without a null check unless a
     * later assignment replaces it.
     */
    private String statusDesc = "";
    /**
     * Operator button entries as strings; null when none were set.
     */
    private ArrayList<String> operatorButtons;

    public Long getId() {
        return id;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffSecondStructName() {
        return staffSecondStructName;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public String getGoalPlace() {
        return goalPlace;
    }

    public String getApplyStaffTelephone() {
        return applyStaffTelephone;
    }

    public String getFlowApproveStatus() {
        return flowApproveStatus;
    }

    public String getFlowTitle() {
        return flowTitle;
    }

    public Integer getUsersNum() {
        return usersNum;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Date getCarStartTime() {
        return carStartTime;
    }

    public Date getCarEndTime() {
        return carEndTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public ArrayList<String> getOperatorButtons() {
        return operatorButtons;
    }
}
