/*
 * On click, calls the SDK's updateLocusPassWord with WorkAutologinSettingActivity as context to
 * start changing the locus password.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.securitysdk.AlilangSDK;

class AutologinUpdateClickListener implements View.OnClickListener {
    final WorkAutologinSettingActivity activity;

    AutologinUpdateClickListener(WorkAutologinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlilangSDK.updateLocusPassWord(activity);
    }
}
