/*
 * Cancel button for the update prompt: it closes the dialog and clears the static UpdateChecker
 * flag that marks an update prompt as showing.
 */
package com.alibaba.work.android.utils;

import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker owner;

    CancelUpdateClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpdateChecker.updateDialogShowing = false;
    }
}
