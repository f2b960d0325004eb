/*
 * Posts a notification for one approval task. The background step puts taskId, sourceId and
 * systemType into a map and asks ApprovalApi.getApproveUrl for a path. The UI-thread step opens
 * that path, prefixed with ServerConfig.baseUrl, in the web view. When no usable path comes back,
 * it opens the approval task home screen instead.
 */
package com.alibaba.work.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.aliwork.api.ApprovalApi;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.alibaba.work.android.activity.ApproveTaskHomeActivity;
import com.alibaba.work.android.define.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class ApprovalNotifyTask extends AsyncTask {
    final TaobaoIntentService service;
    private final Context context;
    private final String title;
    private final String message;
    private final NotificationManager notificationManager;

    ApprovalNotifyTask(TaobaoIntentService service, Context context, String title, String message, NotificationManager notificationManager) {
        this.service = service;
        this.context = context;
        this.title = title;
        this.message = message;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return buildRequestUrl((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showNotification((String) o);
    }

    /**
     * Reads the first three params in the order systemType, sourceId, taskId. Fewer than three
     * throws ArrayIndexOutOfBoundsException on the worker thread.
     */
    protected String buildRequestUrl(String... params) {
        String systemType = params[0];
        String sourceId = params[1];
        String taskId = params[2];
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("taskId", taskId);
        paramMap.put("sourceId", sourceId);
        paramMap.put("systemType", systemType);
        return ApprovalApi.getApproveUrl(paramMap);
    }

    protected void showNotification(String url) {
        Intent intent;
        // A null, empty or "null" result (in any letter case) counts as no URL.
        if (TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url)) {
            intent = new Intent(context, ApproveTaskHomeActivity.class);
        } else {
            intent = new Intent(context, AliworkWebViewActivity.class);
            // The API result is treated as a path relative to the server base, so it is joined to
            // baseUrl directly.
            intent.putExtra("key", ServerConfig.baseUrl + url);
        }
        // Random request code and notification id keep each approval's intent and notification
        // separate from earlier ones.
        Random random = new Random();
        PendingIntent contentIntent;
        int pendingId = random.nextInt();
        contentIntent = PendingIntent.getActivity(context, pendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = service.getNotification(contentIntent, title, message);
        notificationManager.notify(random.nextInt(), notification);
    }
}
