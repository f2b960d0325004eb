/*
 * Callback interface receiving a WheelView with its old and new values.
 */
package com.alibaba.work.android.calendar.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
