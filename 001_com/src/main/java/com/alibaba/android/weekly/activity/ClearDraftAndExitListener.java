/*
 * Dialog button handler that throws away the saved draft: it closes the dialog, removes every
 * entry in the weeklyTemp preferences, then finishes the activity.
 */
package com.alibaba.android.weekly.activity;

import android.content.Context;
import android.content.DialogInterface;

class ClearDraftAndExitListener implements DialogInterface.OnClickListener {
    final WeeklyPublishActivity activity;

    ClearDraftAndExitListener(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // commit writes synchronously, so the draft is already gone from storage when finish runs.
        this.activity.context.getSharedPreferences("weeklyTemp", Context.MODE_PRIVATE).edit().clear().commit();
        this.activity.finish();
    }
}
