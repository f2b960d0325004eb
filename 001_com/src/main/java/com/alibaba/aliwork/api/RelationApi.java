/*
 * Fetches a user's fan list and following list, each with relation info, as tagged asynchronous
 * form POSTs through ApiFacade. Both add the access and Alilang tokens to the caller's map, and
 * replies parse into ShareDomainResult.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class RelationApi extends ApiSupport {


    /**
     * Paths here go through buildUrl without the "/v1" prefix used by PostApi's URL fields.
     */
    private static final String fansListUrl = buildUrl("/relation/getFansListWithRelation.json");
    // 获取yxl列表 {{{
    public static void getFansList(Object requestTag, Map<String, String> params, ResultHandler<ShareDomainResult> callback) {
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, fansListUrl, params, callback);
    }


    private static final String followingsListUrl = buildUrl("/relation/getFollowingsListWithRelation.json");
    public static void getFollowingsList(Object requestTag, Map<String, String> params, ResultHandler<ShareDomainResult> callback) {
        // Identical to getFansList apart from the endpoint, so the same tag can be passed to
        // cancelRequests for either call.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        ApiFacade.postAsyncWithTag(requestTag, followingsListUrl, params, callback);
    }

}
