/*
 * Handles the unfollow dialog's negative button with an empty onClick, so pressing it only closes
 * the dialog.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final FollowClickListener owner;

    CancelDialogListener(FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
    }
}
