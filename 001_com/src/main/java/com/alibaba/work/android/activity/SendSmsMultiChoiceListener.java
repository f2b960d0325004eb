/*
 * Keeps SouRenSendSmsActivity's selected array in step with the multi-choice recipient dialog and
 * refreshes the recipient text after each toggle. which must be a valid index into selected.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class SendSmsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final SouRenSendSmsActivity activity;

    SendSmsMultiChoiceListener(SouRenSendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.selected[which] = isChecked;
        activity.updateRecipientText();
    }
}
