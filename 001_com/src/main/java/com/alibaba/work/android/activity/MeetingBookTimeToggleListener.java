/*
 * Flips a row's checkbox on click and stores the new state in checkedStates at the captured
 * position, keeping the array and the box in step.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.CheckBox;

class MeetingBookTimeToggleListener implements View.OnClickListener {
    final MeetingBookTimeActivity.MeetingBookTimeHolder holder;
    private final CheckBox checkBox;
    private final int position;

    MeetingBookTimeToggleListener(MeetingBookTimeActivity.MeetingBookTimeHolder holder, CheckBox checkBox, int position) {
        this.holder = holder;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Here the code sets the box itself, and the array gets the same new value: checked
        // becomes false, unchecked becomes true.
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            holder.activity.checkedStates[position] = false;
        } else {
            checkBox.setChecked(true);
            holder.activity.checkedStates[position] = true;
        }
    }
}
