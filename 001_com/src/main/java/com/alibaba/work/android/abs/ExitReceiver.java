/*
 * Receiver owned by one BaseActivity that finishes it when the exit action arrives; every other
 * action it is registered for is ignored.
 */
package com.alibaba.work.android.abs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    ExitReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (BaseActivity.BORADCAST_ACTION_EXIT.equals(intent.getAction())) {
            activity.finish();
        }

    }
}
