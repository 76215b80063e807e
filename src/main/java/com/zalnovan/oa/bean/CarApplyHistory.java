/*
 * Read-only record of a car trip in the request history. It links its own id to an order id and
 * carries the start time, distance, passengers, route, the driver with phone and car number, and
 * the applicant with phone.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class CarApplyHistory {
    private Long id;
    private Long orderId;
    private String status;
    private Date carStartTime;
    /**
     * Boxed Double, Integer and Long fields stay null when absent, and unboxing them without a
     * check throws NullPointerException.
     */
    private Double drivingDistance;
    private Integer usersNum;
    private String departurePlace;
    private String goalPlace;
    private String driverName;
    private String telephone;
    private String carNo;
    private String staffName;
    private String applyStaffTelephone;

    public Long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public Date getCarStartTime() {
        return carStartTime;
    }

    public Double getDrivingDistance() {
        return drivingDistance;
    }

    public Integer getUsersNum() {
        return usersNum;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public String getGoalPlace() {
        return goalPlace;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getApplyStaffTelephone() {
        return applyStaffTelephone;
    }
}
