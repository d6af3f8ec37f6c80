/*
 * Stand-in for AndroidPicker's OnDatePickedListener (com.github.gzuliyujiang:WheelPicker).
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    /** `month` is 1-12. */
    void onDatePicked(int year, int month, int day);
}
