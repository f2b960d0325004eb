/*
 * Broadcast receiver owned by WelcomeActivity. Unless the intent carries broadcast_validate_tag
 * set to true, it opens LoginActivity; in every case it finishes WelcomeActivity.
 */
package com.alibaba.work.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WelcomeLoginReceiver extends BroadcastReceiver {
    final WelcomeActivity activity;

    WelcomeLoginReceiver(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra("broadcast_validate_tag",
                false)) {
            Intent i = new Intent(context, LoginActivity.class);
            // NEW_TASK is needed because the receiver's context need not be an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        activity.finish();
    }
}
