/*
 * Dismisses the dialog on click and does nothing else; the stored activity reference is never
 * read.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class PostDialogDismissListener implements DialogInterface.OnClickListener {
    final WorkPublishPostActivity activity;

    PostDialogDismissListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
