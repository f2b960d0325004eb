/*
 * When a dialog on the approve-task detail screen is dismissed, sets needRefresh on the static
 * WorkPostDetailsActivity.downloadThread, if one exists.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ResetFlagDismissListener implements DialogInterface.OnDismissListener {
    final ApproveTaskDetailActivity activity;

    ResetFlagDismissListener(ApproveTaskDetailActivity approveTaskDetailActivity) {
        this.activity = approveTaskDetailActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (WorkPostDetailsActivity.downloadThread != null) {
            WorkPostDetailsActivity.downloadThread.needRefresh = true;
        }
    }
}
