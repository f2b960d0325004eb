/*
 * Shows a toast with the approve_task_detail_fail string when loading the task detail fails;
 * ApproveTaskDetailCallback posts it to the UI thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class ApproveTaskDetailFailRunnable implements Runnable {
    final ApproveTaskDetailCallback owner;

    ApproveTaskDetailFailRunnable(ApproveTaskDetailCallback approveTaskDetailCallback) {
        this.owner = approveTaskDetailCallback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(this.owner.activity.getString(R.string.approve_task_detail_fail));
    }
}
