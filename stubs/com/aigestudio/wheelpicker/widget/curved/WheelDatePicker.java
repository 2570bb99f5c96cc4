// Stand-in for the wheel picker library's WheelDatePicker (com.aigestudio.wheelpicker, 1.0 API);
// not the real library: a small working replacement written for this app's callers.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Three curved wheels side by side: year (1900 to this year), month, day (as many days as that
 * month has). When a wheel comes to rest the listener gets onWheelSelected(index in that wheel,
 * date as "yyyy-MM-dd"); the scroll state it gets is 0 only while all three wheels are at rest.
 * The date starts as today.
 */
public class WheelDatePicker extends LinearLayout {

    private static final int FIRST_YEAR = 1900;

    private final WheelCurvedPicker yearWheel;
    private final WheelCurvedPicker monthWheel;
    private final WheelCurvedPicker dayWheel;
    private final int[] states = new int[3];
    private final int[] indexes = new int[3];
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = addWheel(context, 0);
        monthWheel = addWheel(context, 1);
        dayWheel = addWheel(context, 2);

        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int y = FIRST_YEAR; y <= lastYear; y++) years.add(y + "年");
        yearWheel.setData(years);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) months.add(m + "月");
        monthWheel.setData(months);
        Calendar today = Calendar.getInstance();
        setCurrentDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** month is 1 to 12; values out of range go to the nearest valid one. */
    public void setCurrentDate(int year, int month, int day) {
        yearWheel.setItemIndex(year - FIRST_YEAR);
        monthWheel.setItemIndex(month - 1);
        dayWheel.setItemIndex(day - 1);
    }

    public void setCurrentTextColor(int color) {
        yearWheel.setCurrentTextColor(color);
        monthWheel.setCurrentTextColor(color);
        dayWheel.setCurrentTextColor(color);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private WheelCurvedPicker addWheel(Context context, final int which) {
        WheelCurvedPicker wheel = new WheelCurvedPicker(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheel.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) listener.onWheelScrolling(deltaX, deltaY);
            }

            @Override
            public void onWheelSelected(int index, String data) {
                indexes[which] = index;
                if (which != 2) updateDays();
                if (listener != null) listener.onWheelSelected(index, getDate());
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                states[which] = state;
                if (listener != null) {
                    boolean allIdle = states[0] == 0 && states[1] == 0 && states[2] == 0;
                    listener.onWheelScrollStateChanged(allIdle ? 0 : state);
                }
            }
        });
        return wheel;
    }

    /** Gives the day wheel the days of the selected month; a day past its end becomes the last day. */
    private void updateDays() {
        int days = new GregorianCalendar(FIRST_YEAR + indexes[0], indexes[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> list = new ArrayList<>();
        for (int d = 1; d <= days; d++) list.add(d + "日");
        dayWheel.setData(list);
        indexes[2] = Math.min(indexes[2], days - 1);
    }

    private String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", FIRST_YEAR + indexes[0], indexes[1] + 1, indexes[2] + 1);
    }
}
