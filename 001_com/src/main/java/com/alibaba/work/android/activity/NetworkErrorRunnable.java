/*
 * On a WebResultCallback network failure, dismisses any progress dialog, closes the activity and
 * shows a poor-network toast.
 */
package com.alibaba.work.android.activity;

import com.alibaba.android.weekly.util.ToastHelper;

class NetworkErrorRunnable implements Runnable {
    final WebResultCallback owner;

    NetworkErrorRunnable(WebResultCallback webResultCallback) {
        this.owner = webResultCallback;
    }

    @Override
    public void run() {
        if (this.owner.activity.progressDialog != null) {
            this.owner.activity.progressDialog.dismiss();
        }
        this.owner.activity.finish();
        // finish() only schedules closing, so the activity can still serve as the toast's context.
        ToastHelper.showToast(this.owner.activity, "网络较差 请稍后重试");
    }
}
