/*
 * Click handler for a SouRenSendSmsActivity dialog; onClick ignores both the dialog and the button
 * pressed.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class SmsDialogClickListener implements DialogInterface.OnClickListener {
    final SouRenSendSmsActivity activity;

    SmsDialogClickListener(SouRenSendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
