/*
 * Sends search requests for hot words, the organisation tree and posts as untagged asynchronous
 * form POSTs via ApiFacade. Each method accepts a null map and creates an empty one. It then adds
 * both session tokens and a millisecond timestamp before posting to a buildUrl path.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.domains.companyinfo.TreeElementDomainResult;
import com.alibaba.aliwork.framework.domains.search.HotSearchDomainResult;
import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.entity.PostData;

import java.util.HashMap;
import java.util.Map;

public class SearchApi extends ApiSupport {


    public static void searchHotWords( Map<String, String> params, final ResultHandler<HotSearchDomainResult> callback) {
        // A null map is replaced only locally; a non-null map is changed in place, so the caller
        // sees the added keys.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        // _atp holds System.currentTimeMillis() as text, so each call carries a fresh value even
        // when all other fields repeat.
        params.put("_atp", String.valueOf(System.currentTimeMillis()));
        ApiFacade.postAsync(buildUrl("/search/hotword.json"), params, callback);
    }

    public static void searchOrgTree(Map<String, String> params, ResultHandler<TreeElementDomainResult> callback) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Same steps as searchHotWords; only the path and the TreeElementDomainResult reply type
        // differ.
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        params.put("_atp", String.valueOf(System.currentTimeMillis()));
        ApiFacade.postAsync(buildUrl("/search/orgTree.json"), params, callback);
    }

    /**
     * 搜索分享：key 为关键字，pageIndex 从 1 开始，pageSize 为每页条数。
     */
    public static void searchPosts(Map<String, String> params, ResultHandler<AliworkBaseDomainResult<PostData>> callback) {
        // The reply is parsed as AliworkBaseDomainResult with PostData content.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("accessToken", XyjApplication.accessToken);
        params.put("bucAccessToken", AlilangSDK.getAccessToken());
        params.put("_atp", String.valueOf(System.currentTimeMillis()));
        ApiFacade.postAsync(buildUrl("/search/searchPost.json"), params, callback);
    }
}
