/*
 * Turns an approval push into a system notification. On a background thread it looks up an
 * ApprovalMap for the push key through the service's local lookup. When that misses, it calls
 * ApprovalApi.loadApprovalMapping and looks again. On the UI thread, an "h5" mapping with a URL
 * opens the web view activity on that URL after the push's ext values are filled in, and a null
 * result opens the main activity. A mapping of another type, or one with an empty URL, posts no
 * notification.
 */
package com.alibaba.work.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliwork.api.ApprovalApi;
import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;
import com.alibaba.aliwork.framework.netutil.RequestUtil;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.alibaba.work.android.activity.WorkMainFragmentActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class ApprovalMapNotifyTask extends AsyncTask {
    final TaobaoIntentService service;
    private final Context context;
    private final String mapKey;
    private final JSONObject extJson;
    private final String title;
    private final String content;
    private final NotificationManager notificationManager;

    ApprovalMapNotifyTask(TaobaoIntentService service, Context context, String key, JSONObject extJson, String title, String content, NotificationManager notificationManager) {
        this.service = service;
        this.context = context;
        this.mapKey = key;
        this.extJson = extJson;
        this.title = title;
        this.content = content;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadApprovalMap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((ApprovalMap) o);
    }

    /**
     * Runs on the worker thread, so the remote sync may block here. Returns null when the key is
     * found neither before nor after the sync.
     */
    protected ApprovalMap loadApprovalMap(Void... params) {
        ApprovalMap bean = service.findMapInLocal(context, mapKey);
        //not found locally, sync from remote and search again
        if (bean == null) {
            Log.e("notify", "search local fail and search remote");
            // The retry reads local data again, so it only succeeds if this call leaves the
            // mapping where findMapInLocal looks.
            ApprovalApi.loadApprovalMapping(context);
            bean = service.findMapInLocal(context, mapKey);
        }
        return bean;
    }

    /**
     * Runs on the UI thread with whatever loadApprovalMap returned.
     */
    protected void showResult(ApprovalMap bean) {
        String url;
        if (bean != null) {
            Log.e("notify", "seach success and result=" + bean.toString());
            url = bean.getmUrl();
            String ext = bean.getmExt();
            if ("h5".equalsIgnoreCase(bean.getmType())) {     //h5
                if (!TextUtils.isEmpty(url)) {
                    // This is the push payload field. The extJson declared in the ext branch below
                    // is a different local object.
                    String jsonStr = extJson.optString("ext");
                    Intent aliWebActivity = new Intent(context, AliworkWebViewActivity.class);
                    try {
                        //handle for $ marks
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject extJObj = new JSONObject(jsonStr);
                            Iterator<String> iterator = extJObj.keys();
                            HashMap<String, String> paramsMap = new HashMap<String, String>();
                            // Each ext key either replaces every ${key} placeholder in the URL or,
                            // if the URL has none, goes into paramsMap for
                            // RequestUtil.appendParams. Example: url "p?id=${id}" and ext
                            // {"id":"7","t":"x"} give "p?id=7", with t=x left in paramsMap.
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = extJObj.optString(key);
                                if (url.contains("${" + key + "}")) {
                                    url = url.replace("${" + key + "}", value);
                                } else {
                                    paramsMap.put(key, value);
                                }
                            }
                            url = RequestUtil.appendParams(url, paramsMap);
                        }
                        //handle ext
                        if (!TextUtils.isEmpty(ext)) {
                            // Each web view flag defaults to false when its key is missing. The
                            // mapping's "toolBar" key sets isFullScreen and "pullToRefresh" sets
                            // isPullToRefresh.
                            JSONObject extJson = new JSONObject(ext);
                            aliWebActivity.putExtra("isNeedLocation", extJson.optBoolean("isNeedLocation", false));
                            aliWebActivity.putExtra("isGoBack", extJson.optBoolean("isGoBack", false));
                            aliWebActivity.putExtra("isFullScreen", extJson.optBoolean("toolBar", false));
                            aliWebActivity.putExtra("isPullToRefresh", extJson.optBoolean("pullToRefresh", false));
                        }
                    } catch (JSONException e) {
                        // Bad JSON in either payload is only logged. The finally block still posts
                        // the notification, with the URL as far as substitution got and without
                        // any ext flags not yet set.
                        Log.e("", e.getMessage(), e);
                    } finally {
                        Log.e("notify", "seach success and getmUrl=" + url);
                        aliWebActivity.putExtra("key", url);
                        PendingIntent contentIntent;
                        // A random request code gives each PendingIntent its own identity, so
                        // FLAG_UPDATE_CURRENT does not rewrite the extras of an earlier
                        // notification. A second random value is the notification id, so each push
                        // adds a notification instead of replacing the last one.
                        Random random = new Random();
                        int pendingId = random.nextInt();
                        contentIntent = PendingIntent.getActivity(context,
                                pendingId, aliWebActivity,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = service.getNotification(contentIntent, title, content);
                        notificationManager.notify(random.nextInt() /*Id for diff*/, notification);
                    }
                }
            }
        } else {
            Log.e("notify", "seach failed");
            // With no mapping, the notification opens the main screen, carrying no extras.
            Intent intent = new Intent(context, WorkMainFragmentActivity.class);
            PendingIntent contentIntent;
            Random random = new Random();
            int pendingId = random.nextInt();
            contentIntent = PendingIntent.getActivity(context,
                    pendingId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = service.getNotification(contentIntent, title, content);
            notificationManager.notify(random.nextInt() /*Id for diff*/, notification);
        }
    }
}
