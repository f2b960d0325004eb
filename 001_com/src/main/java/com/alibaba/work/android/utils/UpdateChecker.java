/*
 * Asks the server whether a newer app version exists and shows the update prompt.
 * requestVersionCheck sends the version and a JSON clientInfo blob under a random per-instance
 * nonce. UpdateResultCallback receives the reply and posts showUpdateDialog to the UI thread; the
 * prompt's buttons hand off to UpdateDownloader or dismiss. cancelVersionRequest uses the same
 * nonce to drop requests that are still pending.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.aliwork.api.AppApi;
import com.alibaba.aliwork.framework.domains.VersionDomain;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkSettingActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.taobao.agoo.TaobaoRegister;

import java.util.HashMap;
import java.util.Random;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    Activity activity;

    /**
     * Random tag shared by every request from this checker, so cancelVersionRequest can cancel
     * them as a group.
     */
    private String requestNonce;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        requestNonce = String.valueOf(new Random().nextInt());
    }

    public void requestVersionCheck(boolean manual) {

        String version = AndTools.getVerName(activity);
        HashMap<String, String> params = new HashMap<String, String>();

        // The version is cut at the first underscore, so "3.2.1_42" is sent as "3.2.1", while
        // appVersion in clientInfo keeps the full name.
        if (!TextUtils.isEmpty(version) && version.indexOf("_") != -1) {
            version = version.substring(0, version.indexOf("_"));
        }

        params.put("version", version);

        try {
            JSONObject json = new JSONObject();
            json.put("deviceToken", AndTools.getDeviceId(activity));
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("appVersion", AndTools.getVerName(activity));
            json.put("umidToken", XyjApplication.getSecurityToken2());
            json.put("clientIp", AndroidUtils.getLocalIpAddress());
            json.put("appKey", ServerConfig.appKey);
            json.put("deviceId", TaobaoRegister.getRegistrationId(activity));
            json.put("isJailBreak", AndroidUtils.isDeviceRooted());
            json.put("mobileModel", Build.MODEL);
            params.put("clientInfo", json.toString());
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent, without clientInfo.
            LOG.e("UpdateAsyncTask", e.getMessage(), e);
        }

        if (manual) {
            params.put("action", "manual");
        }

        AppApi.getVersionInfo(requestNonce, params, new UpdateResultCallback(this));

    }

    public void cancelVersionRequest() {
        ApiFacade.cancelRequests(requestNonce);
    }

    /**
     * 是否正在显示升级提示窗口，避免显示多个
     */
    public static boolean updateDialogShowing = false;

    void showUpdateDialog(VersionDomain version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.notify_icon).setTitle(R.string.version_update).setMessage(version.getInfo())
                .setPositiveButton(R.string.confirm, new DownloadClickListener(this, version));
        // Status "1" gives a prompt with a cancel button and status "2" one with only confirm;
        // both ignore back presses and set updateDialogShowing. Any other status counts as up to
        // date and only shows a toast on the settings screen.
        if ("1".equals(version.getUpdateStatus())) {
            builder.setCancelable(false).setNegativeButton(R.string.cancel, new CancelUpdateClickListener(this)).show();
            updateDialogShowing = true;
        } else if ("2".equals(version.getUpdateStatus())) {
            builder.setCancelable(false).show();
            updateDialogShowing = true;
        } else {
            if (activity instanceof WorkSettingActivity) {
                ToastUtils.showToast(activity.getResources().getString(R.string.is_new_version));
            }
        }
    }

}
