/*
 * Dialog button handler that calls the activity's publish with 2, closes the dialog, broadcasts
 * the com.android.weekly.draft action, clears the weeklyTemp draft preferences and finishes the
 * activity, in that order.
 */
package com.alibaba.android.weekly.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class DiscardDraftConfirmListener implements DialogInterface.OnClickListener {
    final WeeklyPublishActivity activity;

    DiscardDraftConfirmListener(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.publish(2);
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("com.android.weekly.draft");
        this.activity.sendBroadcast(intent);
        this.activity.context.getSharedPreferences("weeklyTemp", Context.MODE_PRIVATE).edit().clear().commit();
        this.activity.finish();
    }
}
