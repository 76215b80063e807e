/*
 * Totals of a car bill: distance and price as doubles, 0 when unset.
 */
package com.zalnovan.oa.bean;

public class CarBill {
    private double totalDistance;
    private double totalPrice;

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
