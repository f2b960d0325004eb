/*
 * Reacts to the auto-login switch on WorkAutologinSettingActivity. It passes the opposite of the
 * switch state to closeLocusPassword and shows the modify-password row only while the switch is
 * on.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.widget.SwitchView;

class AutologinSwitchListener implements SwitchView.OnCheckedChangeListener {
    final WorkAutologinSettingActivity activity;

    AutologinSwitchListener(WorkAutologinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchView buttonView, boolean isOn) {
        // Switch on passes false, switch off passes true.
        AlilangSDK.closeLocusPassword(activity, !isOn);
        if (isOn) {
            activity.modifyPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            activity.modifyPasswordLayout.setVisibility(View.GONE);
        }
    }
}
