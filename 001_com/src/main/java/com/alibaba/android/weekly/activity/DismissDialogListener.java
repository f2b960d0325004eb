/*
 * Dialog button handler that only closes the dialog, leaving the stored draft and the activity as
 * they are; the activity reference it holds is not read.
 */
package com.alibaba.android.weekly.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final WeeklyPublishActivity activity;

    DismissDialogListener(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
