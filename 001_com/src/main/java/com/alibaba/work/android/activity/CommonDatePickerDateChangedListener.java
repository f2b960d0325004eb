/*
 * Copies each date the picker reports into WorkCommonDatePickerActivity's year, month and day
 * fields for later reading.
 */
package com.alibaba.work.android.activity;

import android.widget.DatePicker;

class CommonDatePickerDateChangedListener implements DatePicker.OnDateChangedListener {
    final WorkCommonDatePickerActivity activity;

    CommonDatePickerDateChangedListener(WorkCommonDatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.year = year;
        // Stored as DatePicker reports it, where 0 means January.
        activity.month = monthOfYear;
        activity.day = dayOfMonth;
    }
}
