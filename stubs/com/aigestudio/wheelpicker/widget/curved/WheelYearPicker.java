// Stand-in for the wheel picker library's WheelYearPicker (com.aigestudio.wheelpicker, 1.0 API);
// not the real library: a small working replacement written for this app's callers.
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A curved wheel of years, each shown and reported as its number ("2016"). The range starts as
 * 1900 to this year, with this year selected.
 */
public class WheelYearPicker extends WheelCurvedPicker {

    private int minYear;
    private int maxYear;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(1900, thisYear);
        setCurrentYear(thisYear);
    }

    /** Both ends are included; the selected year stays if it is in the new range. */
    public void setYearRange(int min, int max) {
        int selected = getData().isEmpty() ? Math.min(min, max) : minYear + getCurrentIndex();
        minYear = Math.min(min, max);
        maxYear = Math.max(min, max);
        List<String> years = new ArrayList<>();
        for (int y = minYear; y <= maxYear; y++) years.add(String.valueOf(y));
        setData(years);
        setCurrentYear(selected);
    }

    /** Selects the year, or the nearest end of the range. */
    public void setCurrentYear(int year) {
        setItemIndex(Math.max(minYear, Math.min(maxYear, year)) - minYear);
    }
}
