/*
 * Shows each business-trip flow in a choose dialog by its flow title; row layout and the check
 * mark come from ChooseAdapter.
 */
package com.zalnovan.oa.adapter;

import android.content.Context;

import com.zalnovan.oa.bean.PersonalBusinessTravelFlowForCar;

import java.util.List;

/**
 * Business-trip flows of ChooseFlowDialog.
 */
public class ChooseFlowAdapter extends ChooseAdapter<PersonalBusinessTravelFlowForCar> {

    public ChooseFlowAdapter(Context context, List<PersonalBusinessTravelFlowForCar> list, int chosen) {
        super(context, list, chosen);
    }

    @Override
    protected String getName(PersonalBusinessTravelFlowForCar item) {
        return item.getFlowTitle();
    }
}
