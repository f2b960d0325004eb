/*
 * Receives the answer to an approve-task detail request and hands it to the activity on the UI
 * thread. Success is wrapped in ApproveTaskDetailResultRunnable and network failure in
 * ApproveTaskDetailFailRunnable.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.approvetaskdetail.GetApproveTaskDetailDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ApproveTaskDetailCallback extends ResultHandler<GetApproveTaskDetailDomainResult> {
    final ApproveTaskDetailActivity activity;

    ApproveTaskDetailCallback(ApproveTaskDetailActivity approveTaskDetailActivity) {
        this.activity = approveTaskDetailActivity;
    }

    @Override
    public void onSuccess(GetApproveTaskDetailDomainResult getApproveTaskDetailDomainResult, Response response) {
        // Skipped once the activity is finishing, so a late response neither updates nor toasts
        // over a screen being torn down.
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ApproveTaskDetailResultRunnable(this, getApproveTaskDetailDomainResult));
        }
    }

    @Override
    public void onFailure(Request request, IOException iOException) {
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new ApproveTaskDetailFailRunnable(this));
        }
    }
}
