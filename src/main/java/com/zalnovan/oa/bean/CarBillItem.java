/*
 * Holds one car bill row: ids, a start time, places, a distance and a cost, each behind a
 * getter/setter pair. Field declarations are interleaved with the accessors, but declaration order
 * has no effect here, and every setter stores its value unchanged.
 */
package com.zalnovan.oa.bean;

import java.math.BigDecimal;
import java.util.Date;

public class CarBillItem
{
    private long carOrderId;

    public long getCarOrderId()
    {
        return carOrderId;
    }

    public void setCarOrderId(long carOrderId)
    {
        this.carOrderId = carOrderId;
    }

    private long driverId;

    public long getDriverId()
    {
        return driverId;
    }

    public void setDriverId(long driverId)
    {
        this.driverId = driverId;
    }

    /**
     * The getter returns this same Date object and the setter stores the caller's object, so
     * changing either Date afterwards changes this item's start time.
     */
    private Date carStartTime;

    public Date getCarStartTime()
    {
        return carStartTime;
    }

    public void setCarStartTime(Date carStartTime)
    {
        this.carStartTime = carStartTime;
    }

    /**
     * Primitive long ids read 0 until they are set.
     */
    private long staffId;

    private String staffName;

    public long getStaffId()
    {
        return staffId;
    }

    public void setStaffId(long staffId)
    {
        this.staffId = staffId;
    }

    public String getStaffName()
    {
        return staffName;
    }

    public void setStaffName(String staffName)
    {
        this.staffName = staffName;
    }

    public long getCarId()
    {
        return carId;
    }

    public void setCarId(long carId)
    {
        this.carId = carId;
    }

    public long getCarStructId()
    {
        return carStructId;
    }

    public void setCarStructId(long carStructId)
    {
        this.carStructId = carStructId;
    }

    public String getCarStructName()
    {
        return carStructName;
    }

    public void setCarStructName(String carStructName)
    {
        this.carStructName = carStructName;
    }

    private long carId;

    private long carStructId;

    private String carStructName;

    /**
     * Boxed Double, so it can be null; unboxing a null into a double, as in double d =
     * getDrivingDistance(), throws NullPointerException.
     */
    private Double drivingDistance;//行驶距离

    private String departurePlace;

    private String goalPlace;

    /**
     * BigDecimal keeps exact decimal amounts, unlike the double-based distance, and stays null
     * until set.
     */
    private BigDecimal cost;

    public Double getDrivingDistance()
    {
        return drivingDistance;
    }

    public void setDrivingDistance(Double drivingDistance)
    {
        this.drivingDistance = drivingDistance;
    }

    public String getDeparturePlace()
    {
        return departurePlace;
    }

    public void setDeparturePlace(String departurePlace)
    {
        this.departurePlace = departurePlace;
    }

    public String getGoalPlace()
    {
        return goalPlace;
    }

    public void setGoalPlace(String goalPlace)
    {
        this.goalPlace = goalPlace;
    }

    public BigDecimal getCost()
    {
        return cost;
    }

    public void setCost(BigDecimal cost)
    {
        this.cost = cost;
    }
}
