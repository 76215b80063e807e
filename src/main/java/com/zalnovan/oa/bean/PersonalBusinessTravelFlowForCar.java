/*
 * A business-trip flow given by id and title; ChooseFlowAdapter shows the title.
 */
package com.zalnovan.oa.bean;

public class PersonalBusinessTravelFlowForCar {
    private long id;
    private String flowTitle;

    public long getId() {
        return id;
    }

    public String getFlowTitle() {
        return flowTitle;
    }
}
