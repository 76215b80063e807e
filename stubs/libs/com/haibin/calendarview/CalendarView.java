// Stand-in for the CalendarView library (not served here): a month grid of day cells with a header to go to the previous or next month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF2D8CF0;

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private int year;
    private int month;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row();
        header.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
            }
        }));
        title = cell("", null);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(title, new LayoutParams(0, dp(44), 5));
        header.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
            }
        }));
        addView(header);
        LinearLayout week = row();
        for (String w : WEEK) {
            TextView t = cell(w, null);
            t.setTextColor(Color.GRAY);
            week.addView(t);
        }
        addView(week);
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object day = v.getTag();
                if (day != null) {
                    select(new Calendar(year, month, (Integer) day), true);
                }
            }
        };
        for (int r = 0; r < 6; r++) {
            LinearLayout line = row();
            for (int c = 0; c < 7; c++) {
                cells[r * 7 + c] = cell("", dayClick);
                line.addView(cells[r * 7 + c]);
            }
            addView(line);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        showMonth(selected.getYear(), selected.getMonth());
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private LinearLayout row() {
        LinearLayout l = new LinearLayout(getContext());
        l.setOrientation(HORIZONTAL);
        return l;
    }

    private TextView cell(String text, OnClickListener click) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setLayoutParams(new LayoutParams(0, dp(40), 1));
        if (click != null) {
            t.setOnClickListener(click);
        }
        return t;
    }

    private void showMonth(int newYear, int newMonth) {
        boolean yearChanged = year != 0 && newYear != year;
        year = newYear;
        month = newMonth;
        title.setText(year + "年" + month + "月");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            TextView t = cells[i];
            // In this stub, days of the previous and next month are left blank and cannot be
            // clicked. By default the library shows those neighbouring days in the grid.
            boolean inMonth = day >= 1 && day <= days;
            t.setText(inMonth ? String.valueOf(day) : "");
            t.setTag(inMonth ? day : null);
            t.setClickable(inMonth);
            boolean isSelected = inMonth && selected != null && selected.equals(new Calendar(year, month, day));
            t.setBackgroundColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
            t.setTextColor(isSelected ? Color.WHITE
                    : inMonth && new Calendar(year, month, day).isCurrentDay() ? SELECTED_COLOR : Color.DKGRAY);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Shows the month of the day (month 1 to 12) and selects it. */
    public void scrollToCalendar(int year, int month, int day) {
        select(new Calendar(year, month, day), false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls this method. The library calls it when a day
         * outside the range set for the view is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isWeekView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
