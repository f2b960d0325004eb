/*
 * Dialog click listener with an empty onClick, so its button adds no action beyond the dialog's
 * own default behaviour.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ActivityDialogNoOpListener implements DialogInterface.OnClickListener {
    final WorkPostDetailsActivity.DownloadHandler host;

    ActivityDialogNoOpListener(WorkPostDetailsActivity.DownloadHandler host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
