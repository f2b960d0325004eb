/*
 * Wraps the authentication and account endpoints: token refresh, SSO ticket, device binding,
 * logout, system config, BUC-token login and a campus lookup by building. Every method except
 * login adds the shared XyjApplication.accessToken to the form map before posting.
 * refreshAccessToken, logout and getCampusByBuilding wait for their reply on the calling thread,
 * while the others post through ApiFacade's async methods. refreshAccessToken is the only method
 * that writes the shared tokens back, replacing both and persisting them via
 * BaseActivity.saveToken.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.RefreshWorkTokenDomain;
import com.alibaba.aliwork.framework.domains.RefreshWorkTokenDomainResult;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.login.LoginDomainResult;
import com.alibaba.aliwork.framework.domains.userconfig.SystemConfigDomainResult;
import com.alibaba.aliwork.framework.domains.xixigongwei.GongweiData;
import com.alibaba.aliwork.framework.domains.xixigongwei.GonweiDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.fastjson.JSON;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.ServerConfig;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.LOG;

public final class AuthApi extends ApiSupport {

    private static final String tag = AuthApi.class.getSimpleName();
    /**
     * Built on ServerConfig.oauthUrl rather than through buildUrl; format simply appends
     * "/v1/refreshAccessToken.json".
     */
    private static final String refreshTokenUrl = String.format(ServerConfig.oauthUrl + "%s", "/v1/refreshAccessToken.json");

    public static void refreshAccessToken() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", XyjApplication.accessToken);
        params.put("refreshToken", XyjApplication.refreshToken);
        RefreshWorkTokenDomainResult result = null;
        try {
            // An IOException is only logged, leaving result null so the stored tokens stay as they
            // were.
            result = ApiFacade.postObject(refreshTokenUrl, params, RefreshWorkTokenDomainResult.class);
        } catch (IOException e) {
            LOG.e(tag, e.getMessage(), e);
        }
        // Tokens are replaced only when the reply reports success and its httpStatus is the string
        // "200". Any other outcome, or missing content, keeps the old pair.
        if (result != null && result.isSuccess() && "200".equals(result.getHttpStatus())) {
            RefreshWorkTokenDomain accessTokenDomain = result.getContent();
            if (accessTokenDomain != null) {
                // Both fields are assigned before saveToken, so the new access and refresh tokens
                // are persisted together.
                XyjApplication.accessToken = accessTokenDomain.getTokenString();
                XyjApplication.refreshToken = accessTokenDomain.getRefreshTokenString();
                BaseActivity.saveToken(XyjApplication.application);
            }
        }
    }

    private static final String ssoTicketUrl = buildUrl("/mobile/getSSOTicket.json");

    public static void getSsoTicket(Object requestTag, ResultHandler<AliworkBaseDomainResult<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, ssoTicketUrl, params, callback);
    }
    
    public static void bindDevice(Map<String, String> params) {
        // The caller's map receives both tokens, and no handler is passed, so the caller gets no
        // result from this call.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsync(buildUrl("/mobile/bindDevice.json"), params, null);
    }
    
    public static void logout(Map<String, String> params) {
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        try {
            // The parsed reply is discarded and an IOException is only logged, so logout reports
            // nothing back to its caller.
            ApiFacade.postObject(buildUrl("/mobile/logout.json"), params, AliworkBaseDomainResult.class);
        } catch (IOException e) {
            LOG.e(tag, e.getMessage(), e);
        }
    }

    public static void getSysConfig(Map<String, String> params, ResultHandler<SystemConfigDomainResult> callback) {
        // getSysConfig and setSysConfig add only accessToken, without the Alilang token used by
        // most other calls here.
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/config/getSysConfig.json"), params, callback);
    }

    public static void setSysConfig(Map<String, String> params, ResultHandler<AliworkBaseDomainResult<String>> callback) {
        params.put("accessToken", XyjApplication.accessToken);
        ApiFacade.postAsync(buildUrl("/config/setSysConfig.json"), params, callback);
    }

    /**
     * Plain concatenation on the OAuth host, like refreshTokenUrl, not a buildUrl path.
     */
    private static final String loginUrl = ServerConfig.oauthUrl + "/loginWithBUCToken.json";

    public static void login(Map<String, String> params, ResultHandler<LoginDomainResult> callback) {
        // No token is added: the caller's params are posted exactly as given.
        ApiFacade.postAsync(loginUrl, params, callback);
    }


    //{{{
    public static GongweiData getCampusByBuilding(Map<String, String> params) {
        // The token is added before the map is copied into the form body, so it is sent with the
        // caller's own keys.
        params.put("accessToken", XyjApplication.accessToken);

        FormEncodingBuilder fb = new FormEncodingBuilder();
        if (params != null) {
            // Each map entry becomes one url-encoded form field.
            for (String key : params.keySet()) {
                fb.add(key, params.get(key));
            }
        }
        RequestBody requestBody = fb.build();

        // This request is built by hand against a fixed host and sent with the client from
        // ApiFacade.getClient(), bypassing buildUrl and the facade's post helpers.
        Request request = new Request.Builder()
                .url("https://admin.intranet.example/gongwei/mapinter/GetCampusBybuildingId")
                .post(requestBody)
                .build();

        try {
            // execute() runs the call on the current thread, and the body text is parsed as
            // GonweiDomainResult.
            GonweiDomainResult result = JSON.parseObject(ApiFacade.getClient()
                    .newCall(request).execute().body().string(),
                    GonweiDomainResult.class);

            if (result != null) {
                return result.getJsonData();
            }
        } catch (IOException e) {
            LOG.e(tag, e.getMessage(), e);
        }
        // Reached when parsing yields null or an IOException was logged, so callers must handle a
        // null GongweiData.
        return null;
    }

    //}}}

}
