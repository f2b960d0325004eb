/*
 * Dialog button listener for ApproveTaskDetailActivity whose click does nothing; any effect of
 * pressing the button comes from the dialog itself.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final ApproveTaskDetailActivity activity;

    EmptyClickListener(ApproveTaskDetailActivity approveTaskDetailActivity) {
        this.activity = approveTaskDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
