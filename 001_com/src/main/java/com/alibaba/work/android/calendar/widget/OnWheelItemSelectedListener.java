/*
 * Callback interface receiving a WheelView and the index of an item.
 */
package com.alibaba.work.android.calendar.widget;

public interface OnWheelItemSelectedListener {

	void onItemSelected(WheelView wheelView, int index);

}
