/*
 * Performs the local sign-out off the main thread. It drops push registration if present, wipes
 * the login preferences except the username, deletes cached session data and every approval-map
 * row, unregisters the call client, and resets the app's active and ready flags. onPostExecute
 * then runs on the main thread: it logs out of AlilangSDK, broadcasts the exit action and finishes
 * the progress activity.
 */
package com.alibaba.work.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.phone.util.CallHelper;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.session.SessionUtils;
import com.taobao.agoo.TaobaoRegister;

class LogoutTask extends AsyncTask<Void, Void, Void> {
    final LogoutProgressActivity activity;

    LogoutTask(LogoutProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        long begin = System.currentTimeMillis();
        if (TaobaoRegister.isRegistered(XyjApplication.application)) {
            TaobaoRegister.unregister(XyjApplication.application);
        }

        SharedPreferences sp = XyjApplication.application.getSharedPreferences("login", Context.MODE_PRIVATE);
        String username_cached = sp.getString("username", "");
        // The clear is committed before the username is written back; in the reverse order the
        // clear would erase the restored name.
        sp.edit().clear().commit();
        sp.edit().putString("username", username_cached).commit();
        SessionUtils.clearCachedData(XyjApplication.application);

        // A null selection and null arguments delete every row at that URI.
        XyjApplication.application.getContentResolver().delete(ApprovalMap.CONTENT_URI, null, null);
        CallHelper.unregisterClient();
        XyjApplication.active = false;
        XyjApplication.ready = true;

        // Keep the task running for at least two seconds
        long end = System.currentTimeMillis();
        if ((end - begin) < 2000) {
            try {
                // If the work took 500 ms, it sleeps a further 1500 ms.
                Thread.sleep(2000 - (end - begin));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        AlilangSDK.logout(XyjApplication.application);
        Intent intent = new Intent();
        intent.setAction("com.android.work.exit");
        XyjApplication.application.sendBroadcast(intent);
        activity.finish();
    }
}
