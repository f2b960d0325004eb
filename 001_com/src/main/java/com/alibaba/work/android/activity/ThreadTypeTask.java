/*
 * Fetches thread types in the background for the alternate publish activity. The request runs in
 * doInBackground, and its JSON reply reaches the activity's handler as message 201 straight from
 * the worker thread. The task's own result is null, which onPostExecute passes to onResult, an
 * empty hook here.
 */
package com.alibaba.work.android.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.alibaba.work.android.result.HotLineResult;
import com.alibaba.work.android.utils.AliwayApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ThreadTypeTask extends AsyncTask<String, Integer, HotLineResult> {

    final AliwayPublishPostActivity activity;

    ThreadTypeTask(AliwayPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected HotLineResult doInBackground(String... params) {
        return requestThreadType(params);
    }

    @Override
    protected void onPostExecute(HotLineResult result) {
        onResult(result);
    }

    protected void onResult(HotLineResult result) {

    }

    protected HotLineResult requestThreadType(String... params) {
        Map<String, String> requestData = new HashMap<String, String>();
        // The call gets an empty parameter map and the charset name GBK, and the returned JSON may
        // be whatever the client yields, null included.
        JSONObject result = AliwayApiClient.requestAliwayApi("ThreadType", requestData, "GBK");

        // The reply travels through the handler rather than the return value; sendMessage may be
        // called from this background thread, and the message is handled on the handler's looper.
        Message msg = new Message();
        msg.what = 201;
        msg.obj = result;
        activity.handler.sendMessage(msg);
        return null;
    }

}
