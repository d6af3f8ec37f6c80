/*
 * Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang:WheelPicker): linked year / month
 * / day wheels over the last hundred years. A change of year or month keeps the day within the month and,
 * if setResetWhenLinkage(true) (the default), moves it back to 1.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateWheelLayout extends LinearLayout {

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private boolean mResetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        super(context);
        int now = Calendar.getInstance().get(Calendar.YEAR);
        mYear = wheel(now - 100, now);
        mMonth = wheel(1, 12);
        mDay = wheel(1, 31);
        mYear.setValue(now);
        NumberPicker.OnValueChangeListener linkage = (p, oldVal, newVal) -> updateDays();
        mYear.setOnValueChangedListener(linkage);
        mMonth.setOnValueChangedListener(linkage);
        updateDays();
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        mResetWhenLinkage = resetWhenLinkage;
    }

    /** Selects this date (month 1-12), each part kept within its wheel. */
    public void setDefaultValue(int year, int month, int day) {
        mYear.setValue(year);
        mMonth.setValue(month);
        mDay.setMaxValue(daysInMonth());
        mDay.setValue(day);
    }

    public int getSelectedYear() {
        return mYear.getValue();
    }

    public int getSelectedMonth() {
        return mMonth.getValue();
    }

    public int getSelectedDay() {
        return mDay.getValue();
    }

    private int daysInMonth() {
        return new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        mDay.setMaxValue(daysInMonth());
        if (mResetWhenLinkage) {
            mDay.setValue(1);
        }
    }
}
