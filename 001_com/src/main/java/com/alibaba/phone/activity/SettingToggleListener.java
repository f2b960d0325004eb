/*
 * Links the ring setting switch to the settings activity. Turning the switch on enables the
 * phoneMoveNum field and shows it in black; turning it off disables it and shows it in the
 * unselected colour. The activity's shared ringTypeFlags is updated on each change.
 */
package com.alibaba.phone.activity;

import android.widget.CompoundButton;

import com.alibaba.work.android.R;

/**
 * Listener for ring setting.
 */
class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PhoneSettingActivity activity;

    SettingToggleListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // the lowest bit of the flags follows this switch
        if (isChecked) {
            activity.phoneMoveNum.setTextColor(activity.getResources().getColor(R.color.black));
            activity.phoneMoveNum.setEnabled(true);
            // |= 1 and &= ~1 touch no other bit; for example, flags 2 become 3 when checked and go
            // back to 2 when unchecked.
            activity.ringTypeFlags |= 1;
        } else {
            activity.phoneMoveNum.setTextColor(activity.getResources().getColor(R.color.phone_num_unseleted));
            activity.phoneMoveNum.setEnabled(false);
            activity.ringTypeFlags &= ~1;
        }
    }
}
