/*
 * Background check started from BaseActivity.onStop. After a one-second wait it asks AppStateUtils
 * whether the app is in the foreground. If not, it marks XyjApplication inactive and records the
 * time, which BaseActivity.onResume compares later.
 */
package com.alibaba.work.android.abs;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.utils.AppStateUtils;

class CheckForegroundTask extends AsyncTask<Void, String, Boolean> {

    final BaseActivity activity;

    CheckForegroundTask(BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return AppStateUtils.isAppInForeground(activity.context);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute runs on the main thread, so the static fields are written there.
        if (!result) {
            XyjApplication.active = false;
            Log.e(BaseActivity.TAG, "isAppOnForeground  false");
            XyjApplication.startTime = System.currentTimeMillis();
        }
    }
}
