/*
 * Stand-in for AndroidPicker's BirthdayPicker (com.github.gzuliyujiang:WheelPicker): a bottom dialog with
 * year / month / day wheels (the last hundred years); 确定 hands the date to the listener (month 1-12).
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

public class BirthdayPicker extends ModalPicker {

    private final DateWheelLayout mWheelLayout;
    private OnDatePickedListener mListener;

    public BirthdayPicker(Activity activity) {
        super(activity);
        mWheelLayout = new DateWheelLayout(activity);
        setBody(mWheelLayout);
    }

    public void setDefaultValue(int year, int month, int day) {
        mWheelLayout.setDefaultValue(year, month, day);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    public DateWheelLayout getWheelLayout() {
        return mWheelLayout;
    }

    @Override
    void onConfirm() {
        if (mListener != null) {
            mListener.onDatePicked(mWheelLayout.getSelectedYear(), mWheelLayout.getSelectedMonth(),
                    mWheelLayout.getSelectedDay());
        }
    }
}
