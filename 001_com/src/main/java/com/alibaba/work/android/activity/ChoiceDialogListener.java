/*
 * Handles a two-choice dialog opened from an attachment click. The dialog is dismissed first
 * whatever was picked. Choice 0 starts downloading the attachment described by host.info on a new
 * thread, and choice 1 only closes the dialog.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
  final WorkPostDetailsActivity.AttachmentClickListener host;

    ChoiceDialogListener(WorkPostDetailsActivity.AttachmentClickListener attachmentClickListener) {
        host = attachmentClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            makeTempDownloadFile();
            dialog.dismiss();
        } else if (which == 1) {
            dialog.dismiss();
        }
    }
    /**
     * 启动下载线程
     */
    private void makeTempDownloadFile() {
        // The thread is kept in the shared static field so that DismissFlagListener can later
        // reach it and set its cancelled flag.
        WorkPostDetailsActivity.downloadThread = new WorkPostDetailsActivity.DownloadThread(host.info);
        WorkPostDetailsActivity.downloadThread.start();
    }
}
