/*
 * Counts down sendCount on SouRenSendSmsActivity for each send-result broadcast. A successful send
 * clears the selected flag of the recipient named by the "index" extra, and onSmsSent runs when
 * the count reaches zero.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SendSmsReceiver extends BroadcastReceiver {

    final SouRenSendSmsActivity activity;
    
    SendSmsReceiver(SouRenSendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.sendCount--;
        if (getResultCode() == Activity.RESULT_OK) {
            // A missing "index" extra falls back to 0. A failed send leaves its recipient
            // selected.
            int index = intent.getIntExtra("index", 0);
            activity.selected[index] = false;
        }
        // The count goes down on both success and failure, so sendCount must start at the number
        // of broadcasts expected.
        if (activity.sendCount == 0) {
            activity.onSmsSent();
        }
    }
}
