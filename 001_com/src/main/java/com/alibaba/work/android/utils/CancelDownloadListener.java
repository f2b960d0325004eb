/*
 * Handles a cancel of the download dialog, such as a back press, the same way as the cancel
 * button: dismiss it and flag the owner as cancelled.
 */
package com.alibaba.work.android.utils;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {
    final UpdateDownloader owner;

    CancelDownloadListener(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
