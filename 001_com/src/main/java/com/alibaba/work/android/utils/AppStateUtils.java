/*
 * App-state and token helpers: whether a package is installed, whether this app's task is on top,
 * and renewing the OAuth tokens held in static fields of XyjApplication. refreshAccessToken posts
 * the current token pair through HttpClientUtil.post, runs the reply through isResponseOk, and
 * only on success overwrites both static tokens from the reply's content object.
 */
package com.alibaba.work.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStateUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        boolean isInstalled = false;
        // Linear scan of all installed packages; stops at the first exact package-name match.
        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The variable first serves as a log tag, then is reassigned to this app's package name.
        String packageName = "isAppOnForeground";
        Log.e(packageName, "invoke");
        packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The process list is only tested for null; the answer comes from the top activity of the
        // single most recent task, resolved through PackageManager and compared to this app's
        // package name. An unknown package gives false.
        if (appProcesses == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        String topPackageName = runningTaskInfo.topActivity.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(topPackageName, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                if (context.getPackageName().equals(packageInfo.applicationInfo.packageName)) {
                    Log.e("isAppOnForeground", "true");
                    return true;
                }
                Log.e("isAppOnForeground", "false");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("isAppOnForeground", e.getMessage(), e);
            return false;
        }
        return false;
    }

    /**
     * True unless the reply fails to parse, or has httpStatus "200", success true and a content
     * object whose success is false. E.g.
     * {"httpStatus":"200","success":true,"content":{"success":false}} gives false, while
     * {"httpStatus":"500"} gives true since only the 200 branch is inspected. A missing content
     * object in that branch throws and so gives false.
     */
    private static boolean isResponseOk(final String response) {
        boolean flag = true;
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(response);
            String httpStatus = jsonResponse.optString("httpStatus");
            boolean success = jsonResponse.optBoolean("success");
            // An absent httpStatus makes optString return "", which skips every check and leaves
            // the result true.
            if (!"".equals(httpStatus)) {
                if ("200".equals(httpStatus) && success) {
                    JSONObject content = jsonResponse.getJSONObject("content");
                    if (content != null) {
                        if (content.has("success") && content.getBoolean("success") == false) {
                            flag = false;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            flag = false;
        }
        return flag;
    }

    public static boolean refreshAccessToken() throws JSONException, AppException {
        String url = new StringBuilder(String.valueOf(ServerConfig.oauthUrl)).append("/v1/refreshAccessToken.json").toString();

        Map<String, String> map = new HashMap<String, String>();

        map.put("accessToken", XyjApplication.accessToken);
        map.put("refreshToken", XyjApplication.refreshToken);
        String resultStr = HttpClientUtil.post(url, map, "UTF-8", "UTF-8");
        boolean ok = false;
        // A null reply leaves ok false and the stored tokens untouched.
        if (resultStr != null) {
            ok = isResponseOk(resultStr);
        }
        if (ok) {
            // The reply is parsed again here; if content, tokenString or refreshTokenString is
            // missing, the JSONException escapes to the caller even though isResponseOk passed.
            JSONObject jsonObject = new JSONObject(resultStr);
            JSONObject content = jsonObject.getJSONObject("content");
            XyjApplication.accessToken = content.getString("tokenString");
            XyjApplication.refreshToken = content.getString("refreshTokenString");
        }
        return ok;
    }
}
