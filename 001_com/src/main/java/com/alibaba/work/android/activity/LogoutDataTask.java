/*
 * Sends the logout request in the background. It gathers the device id, access token, app key and
 * username into a parameter map, adds a JSON string of client details under "clientInfo", and
 * calls AuthApi.logout. Then it clears the app's stored access and refresh tokens. The result is
 * always false.
 */
package com.alibaba.work.android.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.securitysdk.AlilangSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutDataTask extends AsyncTask<Void, Void, Boolean> {
    final LogoutProgressActivity activity;

    LogoutDataTask(LogoutProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Map<String, String> param = new HashMap<String, String>();
        String deviceId = AndTools.getDeviceId(XyjApplication.application);
        param.put("hardwareId", deviceId);
        param.put("bucAccessToken", AlilangSDK.getAccessToken());
        // The app key chosen depends on whether LoginActivity.isYunOs() returns true.
        param.put("appKey", (LoginActivity.isYunOs()) ? "YOUR_YUNOS_APP_KEY" : "YOUR_APP_KEY");
        param.put("username", XyjApplication.username);
        JSONObject object = new JSONObject();

        try {
            object.put("deviceToken", AndTools.getDeviceId(XyjApplication.application));
            object.put("osVersion", android.os.Build.VERSION.RELEASE);
            object.put("appVersion", AndTools.getVerName(XyjApplication.application));
            object.put("umidToken", XyjApplication.getSecurityToken2());
            object.put("clientIp", AndroidUtils.getLocalIpAddress());
            object.put("isJailBreak", AndroidUtils.isDeviceRooted());
            object.put("mobileModel", android.os.Build.MODEL);

        } catch (JSONException ex) {
            Log.e("Log_Out_Json_Error", ex.getMessage(), ex);
        }

        param.put("clientInfo", object.toString());
        AuthApi.logout(param);

        // The tokens are cleared once AuthApi.logout returns, and its result is not checked.
        XyjApplication.accessToken = null;
        XyjApplication.refreshToken = null;
        return false;
    }
}
