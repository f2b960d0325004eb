/*
 * Runs on the UI thread to deliver a successful task-detail result from ApproveTaskDetailCallback
 * to the activity.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.GetApproveTaskDetailDomainResult;

/**
 * Passes the detail result to onDetailLoaded without checking it here.
 */
class ApproveTaskDetailResultRunnable implements Runnable {
    final ApproveTaskDetailCallback owner;
    private final GetApproveTaskDetailDomainResult result;

    ApproveTaskDetailResultRunnable(ApproveTaskDetailCallback approveTaskDetailCallback, GetApproveTaskDetailDomainResult getApproveTaskDetailDomainResult) {
        this.owner = approveTaskDetailCallback;
        this.result = getApproveTaskDetailDomainResult;
    }

    @Override
    public void run() {
        // The activity is reached through the owning callback, which skipped posting if the
        // activity was finishing; nothing rechecks that between posting and running.
        this.owner.activity.onDetailLoaded(this.result);
    }
}
