/*
 * Dialog button handler for the comments screen: it closes the dialog, then calls clearDraft on
 * the activity.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CommentsExitConfirmListener implements DialogInterface.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsExitConfirmListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The dismiss comes first, so the dialog is already closed if clearDraft throws.
        arg0.dismiss();

        activity.clearDraft();
    }
}
