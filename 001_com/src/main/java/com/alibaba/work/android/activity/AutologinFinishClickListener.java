/*
 * Closes WorkAutologinSettingActivity by calling finish when the view it is attached to is
 * clicked.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class AutologinFinishClickListener implements View.OnClickListener {
    final WorkAutologinSettingActivity activity;

    AutologinFinishClickListener(WorkAutologinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
