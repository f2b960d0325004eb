/*
 * Sends the @-mention suggestion query as an untagged asynchronous form POST. Both session tokens
 * and a millisecond timestamp are added to the caller's map, and replies parse into
 * SearchUserDomainResult.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;

import java.util.Map;

public class SuggestionApi extends ApiSupport {




    /**
     * 输入@搜索
     */
    public static void searchSuggestions(Map<String, String> params, final ResultHandler<SearchUserDomainResult> callback) {
        // Unlike SearchApi, a null map is not replaced here, so callers must pass a non-null
        // mutable map.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        params.put("_atp", String.valueOf(System.currentTimeMillis())); // 加入时间戳
        ApiFacade.postAsync(buildUrl("/suggestion/suggestionAt.json"), params, callback);
    }
}
