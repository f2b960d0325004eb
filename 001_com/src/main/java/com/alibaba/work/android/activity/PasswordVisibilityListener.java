/*
 * Switches the mobile number field as the switch flips. Unchecking masks the number at once, while
 * checking leaves the text as it is and defers to loadPhoneService(false).
 */
package com.alibaba.work.android.activity;

import android.text.method.PasswordTransformationMethod;

import com.alibaba.work.android.widget.SwitchView;

/**
 * 查看明文
 */
class PasswordVisibilityListener implements SwitchView.OnCheckedChangeListener {
    final PersonalInfoActivity activity;

    PasswordVisibilityListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Unchecked masks the mobile number with PasswordTransformationMethod. Checked hands the
     * change to loadPhoneService(false).
     */
    @Override
    public void onCheckedChanged(SwitchView btn, boolean isChecked) {
        if (!isChecked) {
            activity.mobileNoText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            // The transformation method is not removed here, so the number stays masked until
            // loadPhoneService acts.
            activity.loadPhoneService(false);
        }
    }
}
