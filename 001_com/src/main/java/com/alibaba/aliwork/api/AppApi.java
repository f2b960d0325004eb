/*
 * Sends two app-level requests, a version lookup and a QR-capture push, as asynchronous form POSTs
 * through ApiFacade. Each adds the current session tokens before posting, and the parsed result
 * reaches the supplied ResultHandler.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.VersionDomainResult;
import com.alibaba.aliwork.framework.domains.qrcapture.QrcaptureDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.HashMap;
import java.util.Map;

public final class AppApi extends ApiSupport {

    /**
     * String.format with "%s" only appends the path, giving apiBase +
     * "/v1/mobile/getVersionInfo.json", once at class load.
     */
    private static final String versionInfoUrl = String.format(apiBase + "%s", "/v1/mobile/getVersionInfo.json");

    public static void getVersionInfo(String requestTag, Map<String, String> params, ResultHandler<VersionDomainResult> callback) {
        // The caller's map is changed in place and must be mutable. accessToken and systemName
        // overwrite any same-named keys it already holds.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("systemName", "aliwork_android");
        ApiFacade.postAsyncWithTag(requestTag, versionInfoUrl, params, callback);
    }

    public static void pushQrInfo(String model,ResultHandler<QrcaptureDomainResult> callback) {
        // A fresh map is built here, so callers supply only the model string. A null request tag
        // is then passed to postAsyncWithTag.
        Map<String,String> params = new HashMap<String, String>();
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        params.put("model", model);
        ApiFacade.postAsyncWithTag(null,buildUrl("/mobile/pushQRInfo.json"), params, callback);
    }

}
