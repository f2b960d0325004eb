package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DeletePostCancelListener implements android.content.DialogInterface.OnClickListener {
    final WorkPostDetailsActivity activity;

    DeletePostCancelListener(WorkPostDetailsActivity paramWorkPostDetailsActivity) {
    	activity = paramWorkPostDetailsActivity;
    }

    /**
     * Empty: this button sends no delete request and changes no state.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

}
