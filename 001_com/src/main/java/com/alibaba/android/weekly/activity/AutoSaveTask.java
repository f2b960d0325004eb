/*
 * Timer task that, on each run, hands work to the activity's uiHandler as an empty message with
 * code 2, instead of touching the activity from the Timer's own thread.
 */
package com.alibaba.android.weekly.activity;

import java.util.TimerTask;

class AutoSaveTask extends TimerTask {
    final WeeklyPublishActivity activity;

    AutoSaveTask(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.uiHandler.sendEmptyMessage(2);
    }
}
