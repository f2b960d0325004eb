/*
 * Registers the user's SIP extension in the background. onPreExecute raises the global
 * networkReady flag and onPostExecute lowers it through the onRegisterFinished hook. The work
 * resolves the SIP server (once, while sessionTag is empty), then the extension number from the
 * "login" preferences or from the server. It builds a SIP URI, adds and saves the registration,
 * and registers when not yet connected. The result says whether an extension number is known.
 */
package com.alibaba.phone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.aliwork.api.PhoneApi;
import com.alibaba.aliwork.framework.domains.phone.CurrentUserInfoDomain;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.android.weekly.util.ToastHelper;
import com.alibaba.work.android.utils.NetworkInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class ExtensionRegisterTask extends AsyncTask<Boolean, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Boolean... params) {
        return registerExtension(params);
    }

    /**
     * Runs on the UI thread after the background work; an override that skips this body leaves
     * networkReady true.
     */
    protected void onRegisterFinished(Boolean result) {
        XyjApplication.networkReady = false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        onRegisterFinished(result);
    }

    @Override
    protected void onPreExecute() {

        XyjApplication.networkReady = true;
    }



    /**
     * params[0] is the showToast flag, so the task must be started with at least one argument.
     */
    protected Boolean registerExtension(Boolean... params) {

        boolean showToast = params[0];
        // Returns true without registering when already connected, on non-ARM devices or before
        // the SDK is ready, so true does not prove a registration ran.
        if (XyjApplication.connected || (!CpuUtil.isArmDevice()) || !XyjApplication.mfwReady) {
            return true;
        }

        // 从服务器获取SIP服务器地址 (host:port)
        if (TextUtils.isEmpty(XyjApplication.sessionTag)) {

            if (XyjApplication.accessToken == null) {
                return false;
            } else {
                if (!NetworkInfoUtils.isNetworkConnected(XyjApplication.application)) {
                    return false;
                }
            }

            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("type", "SIPMOBILE");


            String serverHostPort = PhoneApi.getServerHostPort(requestParams);

            if (!TextUtils.isEmpty(serverHostPort)) {
                // The reply must be exactly host:port. For example, "sip.host:5060" gives
                // sessionTag "sip.host" and pushToken "5060"; a reply with no colon or several
                // colons leaves both unset and the task returns false below.
                String[] serverHostPortSplit = serverHostPort.split(":");
                if (serverHostPortSplit != null && serverHostPortSplit.length == 2) {
                    XyjApplication.sessionTag = serverHostPortSplit[0];
                    XyjApplication.pushToken = serverHostPortSplit[1];
                }
            }

            if (TextUtils.isEmpty(XyjApplication.sessionTag) || TextUtils.isEmpty(XyjApplication.pushToken)) {
                return false;
            }
        }

        // 从本地取分机号, 如果没有则请求服务器获取分机号
        SharedPreferences prefs = XyjApplication.application.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The extension is cached under myExtensionNum; an empty cache triggers the server request
        // below.
        XyjApplication.extensionNum = prefs.getString("myExtensionNum", "");

        if (TextUtils.isEmpty(XyjApplication.extensionNum)) {


            if (XyjApplication.accessToken == null) {
                return false;
            } else {
                if (!NetworkInfoUtils.isNetworkConnected(XyjApplication.application)) {
                    if (showToast) {
                        ToastHelper.showToast(XyjApplication.application, "从服务端获取分机信息失败，无法使用内外分机，请检查网络重试");
                    }
                    return false;
                }
            }

            // 请求分机号信息
            HashMap<String, String> requestParams = new HashMap<>();
            CurrentUserInfoDomain currentUserInfoDomain = PhoneApi.getCurrentCaller(requestParams);
            if (currentUserInfoDomain != null) {
                String extensionPhone = currentUserInfoDomain.getExtensionPhone();
                String lastname = currentUserInfoDomain.getLastName();
                String nickNameCn = currentUserInfoDomain.getNickNameCn();
                // The name is the last name alone, or with the Chinese nickname in brackets: "Li"
                // and "Xiao" give "Li(Xiao)".
                String displayName = lastname;
                if (!TextUtils.isEmpty(nickNameCn)) {
                    displayName = String.format("%s(%s)", lastname, nickNameCn);
                }
                String myPhoneNumber = currentUserInfoDomain.getCellphone();

                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("myDisplayName", displayName);
                XyjApplication.extensionNum = extensionPhone;
                edit.putString("myExtensionNum", XyjApplication.extensionNum);
                // The three values are staged on one editor and written together by apply, without
                // blocking on disk.
                edit.putString("myPhoneNum", myPhoneNumber).apply();

                if (!TextUtils.isEmpty(XyjApplication.extensionNum)) {
                    String sipuri = RegistrationManager.buildSipUri(XyjApplication.sessionTag, XyjApplication.extensionNum);

                    // The registration is saved only when addRegistration returns 0.
                    if (RegistrationManager.addRegistration(XyjApplication.application, sipuri) == 0) {
                        XyjApplication.saveRegistration(XyjApplication.application, sipuri, XyjApplication.sessionTag, XyjApplication.extensionNum);
                    }
                    // Registration starts only when not already connected; the new URI first
                    // becomes the default registration id.
                    if (!XyjApplication.connected) {
                        RegistrationManager.setDefaultSipRegId(sipuri);
                        CallHelper.configureAndRegister(XyjApplication.application);
                    }
                } else {
                    if (showToast) {
                        ToastHelper.showToast(XyjApplication.application, "从服务端获取分机信息失败，无法使用内外分机。");
                    }
                }
            } else {
                if (showToast) {
                    ToastHelper.showToast(XyjApplication.application, "从服务端获取分机信息失败，无法使用内外分机，请检查网络重试");
                }
            }
        } else {
            String sipuri = RegistrationManager.buildSipUri(XyjApplication.sessionTag, XyjApplication.extensionNum);

            if (RegistrationManager.addRegistration(XyjApplication.application, sipuri) == 0) {
                XyjApplication.saveRegistration(XyjApplication.application, sipuri, XyjApplication.sessionTag, XyjApplication.extensionNum);
            }
            if (!XyjApplication.connected) {
                RegistrationManager.setDefaultSipRegId(sipuri);
                CallHelper.configureAndRegister(XyjApplication.application);
            }
        }
        // True whenever an extension number is known, even if this run did not register.
        return !TextUtils.isEmpty(XyjApplication.extensionNum);
    }
}
