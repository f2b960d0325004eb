/*
 * Copies a checkbox's checked state into the booking activity's checkedStates at the row position
 * captured when the listener was made.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.CheckBox;

class MeetingBookTimeCheckListener implements View.OnClickListener {
    final MeetingBookTimeActivity.MeetingBookTimeHolder holder;
    private final CheckBox checkBox;
    private final int position;

    MeetingBookTimeCheckListener(MeetingBookTimeActivity.MeetingBookTimeHolder holder, CheckBox checkBox, int position) {
        this.holder = holder;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is read rather than set, so its state at click time is what gets stored.
        // position must lie within checkedStates.
        if (checkBox.isChecked()) {
            holder.activity.checkedStates[position] = true;
        } else {
            holder.activity.checkedStates[position] = false;
        }
    }
}
