/*
 * A vertical LinearLayout that inflates the trip-row layout into itself and keeps references to
 * its eight text views. Callers fill and style the row through the getters; the view sets no text
 * itself.
 */
package com.zalnovan.oa.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovan.oa.R;

/**
 * One trip row of the driver's mission list: status, actions, places, ids, details and applicant.
 */
public class CarApplyHistoryItemView extends LinearLayout {

    /**
     * Each field is looked up once in the constructor by its matching layout id; the getters
     * return these same views.
     */
    private TextView status_tv, option_tv, start_tv, departurePlace_tv, goalPlace_tv, id_tv, detail_tv, applyStaff_tv;

    public CarApplyHistoryItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this view; the
        // layout's root is expected to fit a vertical LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_car_apply_history_item, this, true);
        status_tv = (TextView) findViewById(R.id.status_tv);
        option_tv = (TextView) findViewById(R.id.option_tv);
        start_tv = (TextView) findViewById(R.id.start_tv);
        departurePlace_tv = (TextView) findViewById(R.id.departurePlace_tv);
        goalPlace_tv = (TextView) findViewById(R.id.goalPlace_tv);
        id_tv = (TextView) findViewById(R.id.id_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        applyStaff_tv = (TextView) findViewById(R.id.applyStaff_tv);
    }

    /**
     * Returns the view itself, so callers change its text and style directly.
     */
    public TextView getStatus_tv() {
        return status_tv;
    }

    public TextView getOption_tv() {
        return option_tv;
    }

    public TextView getStart_tv() {
        return start_tv;
    }

    public TextView getDeparturePlace_tv() {
        return departurePlace_tv;
    }

    public TextView getGoalPlace_tv() {
        return goalPlace_tv;
    }

    public TextView getId_tv() {
        return id_tv;
    }

    public TextView getDetail_tv() {
        return detail_tv;
    }

    public TextView getApplyStaff_tv() {
        return applyStaff_tv;
    }
}
