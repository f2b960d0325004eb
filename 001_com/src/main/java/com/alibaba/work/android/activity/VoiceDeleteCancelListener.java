/*
 * Negative button of the voice delete dialog; it only dismisses the dialog and keeps the
 * recording, and the stored listener is never read.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class VoiceDeleteCancelListener implements DialogInterface.OnClickListener {
    final VoiceDeleteClickListener listener;

    VoiceDeleteCancelListener(VoiceDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
