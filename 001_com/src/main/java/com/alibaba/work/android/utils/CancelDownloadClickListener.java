/*
 * Cancel button for the download dialog: it dismisses the dialog and sets the owner's cancelled
 * flag, which the download loop checks after each chunk.
 */
package com.alibaba.work.android.utils;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateDownloader owner;

    CancelDownloadClickListener(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
