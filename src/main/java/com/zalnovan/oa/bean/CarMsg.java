/*
 * A car message tied to an order id, with a text read flag, the message and the car start time,
 * all read-only.
 */
package com.zalnovan.oa.bean;

import java.util.Date;

public class CarMsg {
    private Long orderId;
    private String isRead;
    private String message;
    private Date carStartTime;

    public Long getOrderId() {
        return orderId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getMessage() {
        return message;
    }

    public Date getCarStartTime() {
        return carStartTime;
    }
}
