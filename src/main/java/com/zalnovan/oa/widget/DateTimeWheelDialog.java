/*
 * A bottom-anchored dialog with five NumberPicker wheels for year, month, day, hour and minute.
 * Any wheel change recomputes how many days the chosen month has. setDateArea stores an optional
 * start and end, narrows the year wheel to them and re-selects a date. clamp pulls both the shown
 * date and the reported date into start..end. The OK and cancel buttons pass the clamped selection
 * to their callbacks and dismiss unless the callback returns true.
 */
package com.zalnovan.oa.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalnovan.oa.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom dialog picking a date and time on wheels: year, month, day, hour and minute.
 * configShowUI(n) shows the wheels 0..n (1: year and month, 4: all five).
 */
public class DateTimeWheelDialog extends Dialog {

    /**
     * Indexed year, month, day, hour, minute; configShowUI and every getValue below rely on this
     * order.
     */
    private NumberPicker[] wheels = new NumberPicker[5];
    private TextView okBtn, cancelBtn;
    private OnClickCallBack okCallBack, cancelCallBack;
    private Date startDate, endDate;

    public DateTimeWheelDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_date_time_wheel);
        int[] ids = {R.id.wheel_year, R.id.wheel_month, R.id.wheel_day, R.id.wheel_hour, R.id.wheel_minute};
        for (int i = 0; i < ids.length; i++) {
            wheels[i] = (NumberPicker) findViewById(ids[i]);
            // Every wheel gets the listener, though only year and month affect the day count.
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    updateDayWheel();
                }
            });
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Until setDateArea is called, the years run 50 either side of the current one.
        setRange(wheels[0], year - 50, year + 50);
        setRange(wheels[1], 1, 12);
        // Starts at 31; updateDayWheel then narrows it to the chosen month.
        setRange(wheels[2], 1, 31);
        setRange(wheels[3], 0, 23);
        setRange(wheels[4], 0, 59);
        okBtn = (TextView) findViewById(R.id.wheel_ok);
        cancelBtn = (TextView) findViewById(R.id.wheel_cancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback returning true keeps the dialog open; with no callback the dialog
                // simply closes.
                if (okCallBack == null || !okCallBack.callBack(v, getSelectedDate())) {
                    dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallBack == null || !cancelCallBack.callBack(v, getSelectedDate())) {
                    dismiss();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
    }

    public void configShowUI(int showConfig) {
        for (int i = 0; i < wheels.length; i++) {
            // configShowUI(2) shows year, month and day and hides hour and minute; GONE wheels
            // still keep their values.
            wheels[i].setVisibility(i <= showConfig ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Limits the choice to start..end; the years offered are theirs. keepLastSelected keeps the
     * current choice (moved into the range) instead of jumping to start.
     */
    public void setDateArea(Date start, Date end, boolean keepLastSelected) {
        // Read before the bounds change so that keepLastSelected restores the old choice, which
        // clamp then moves into the new range.
        Date last = getSelectedDate();
        startDate = start;
        endDate = end;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int min = calendar.get(Calendar.YEAR);
        calendar.setTime(end);
        // Only the year wheel is narrowed; months, days and times outside the range are pulled
        // back by clamp.
        setRange(wheels[0], min, calendar.get(Calendar.YEAR));
        updateSelectedDate(keepLastSelected ? last : start);
    }

    public void updateSelectedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // With start 2024-03-10, a date of 2023-12-01 is shown as 2024-03-10.
        calendar.setTime(clamp(date));
        wheels[0].setValue(calendar.get(Calendar.YEAR));
        wheels[1].setValue(calendar.get(Calendar.MONTH) + 1);
        // Runs before the day is set so the day wheel's maximum fits the new month; otherwise, a
        // day of 29 in February 2024 could be cut by an old maximum of 28.
        updateDayWheel();
        wheels[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(calendar.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(calendar.get(Calendar.MINUTE));
    }

    private void updateDayWheel() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear and day 1 let the month's real length be read without rolling into the next month;
        // February 2024 gives 29 and February 2023 gives 28.
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the seconds and milliseconds, so the selected date always falls on a whole
        // minute.
        calendar.clear();
        // Calendar months are 0-based, hence the minus one for the 1–12 month wheel.
        calendar.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                wheels[3].getValue(), wheels[4].getValue());
        return clamp(calendar.getTime());
    }

    private Date clamp(Date date) {
        // A null bound leaves that side open; a date outside the range is replaced by the bound
        // itself.
        if (startDate != null && date.before(startDate)) {
            return startDate;
        }
        if (endDate != null && date.after(endDate)) {
            return endDate;
        }
        return date;
    }

    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        okBtn.setText(text);
        okCallBack = callBack;
    }

    public void setCancelButton(CharSequence text, OnClickCallBack callBack) {
        cancelBtn.setText(text);
        cancelCallBack = callBack;
    }

    /**
     * Returning false dismisses the dialog.
     */
    public interface OnClickCallBack {
        /**
         * selectedDate is already clamped to the date area; returning true keeps the dialog shown.
         */
        boolean callBack(View v, @NonNull Date selectedDate);
    }
}
