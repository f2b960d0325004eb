/*
 * Starts phone-call support in three steps. On the UI thread it loads native libraries and creates
 * the call helpers; in the background it runs initPhoneCore; then, back on the UI thread, it sets
 * mfwReady and starts CallService.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.phone.util.CallEventHandler;
import com.alibaba.phone.util.CallService;

class ServiceStartTask extends AsyncTask<Void, Void, Void> {
    final XyjApplication application;

    ServiceStartTask(XyjApplication xyjApplication) {
        this.application = xyjApplication;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        this.application.initPhoneCore();
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Native libraries must be loaded before the call helpers start
        System.loadLibrary("pdfbuffer");
        System.loadLibrary("contentsend");
        this.application.utilHelper.start();
        this.application.phoneHelper = new CallEventHandler(this.application.utilHelper);
    }

    @Override
    protected void onPostExecute(Void voidR) {
        // Set only after initPhoneCore returns, so a true mfwReady means the background setup has
        // finished.
        XyjApplication.mfwReady = true;
        Intent intent = new Intent(XyjApplication.application, CallService.class);
        this.application.startService(intent);
    }
}
