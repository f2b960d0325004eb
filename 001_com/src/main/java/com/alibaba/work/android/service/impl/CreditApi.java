/*
 * Builds URLs and parameters for a search endpoint and three credit endpoints, then passes each
 * request to the HttpManager singleton and returns its PostsLoader. Search goes to API_HOST under
 * a version segment and adds the access token and a timestamp. The credit calls go to MAPI_HOST
 * and send only the caller's parameters.
 */
package com.alibaba.work.android.service.impl;

import com.alibaba.work.android.activity.XyjApplication;
import com.alibaba.work.android.define.AppConfig;
import com.alibaba.work.android.net.async.HttpManager;
import com.alibaba.work.android.net.async.ModelResponseHandler;
import com.alibaba.work.android.net.async.PagedRequestCallback;
import com.alibaba.work.android.net.async.PostsLoader;
import com.alibaba.work.android.net.async.RequestParams;
import com.alibaba.work.android.net.model.credit.CreditCancelResult;
import com.alibaba.work.android.net.model.credit.CreditAddResult;
import com.alibaba.work.android.net.model.aliway.SearchResult;
import com.alibaba.work.android.net.model.aliway.ZhimaListResult;

import java.util.Map;

/**
 * 征信相关的接口
 *
 */
public class CreditApi {
    protected String apiVersion = "v1";

    /**
     * Plain concatenation with no separator added; every path passed here begins with a slash.
     */
    private String buildUrl(String path) {
        return new StringBuilder(String.valueOf(AppConfig.MAPI_HOST)).append(path).toString();
    }

    /**
     * Yields API_HOST + "/" + apiVersion + relativeUrl, for example
     * <API_HOST>/v1/search/search.json when apiVersion is "v1".
     */
    private String buildVersionedUrl(String relativeUrl) {
        return String.format("%s%s", new StringBuilder(String.valueOf(AppConfig.API_HOST)).append("/").append(apiVersion).toString(), relativeUrl);
    }

    /**
     * Adds the token read from XyjApplication at call time, and _atp set to the current
     * milliseconds, so each request carries a new value.
     */
    private RequestParams createAuthParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams(params);
        requestParams.put("accessToken", XyjApplication.accessToken);
        requestParams.put("_atp", String.valueOf(System.currentTimeMillis()));
        return requestParams;
    }

    /**
     * 搜索
     */
    public PostsLoader searchItems(Map<String, String> params, ModelResponseHandler<SearchResult> handler) {
        return HttpManager.getInstance().request(buildVersionedUrl("/search/search.json"), createAuthParams(params), handler);
    }

    /**
     * 获取征信列表
     */
    public PostsLoader getCreditList(Map<String, String> params, PagedRequestCallback<ZhimaListResult> callback) {
        return HttpManager.getInstance().request(buildUrl("/mapi/index.php/mapi/getCreditList"), new RequestParams(params), callback);
    }

    /**
     * 取消征信
     */
    public PostsLoader cancelCredit(Map<String, String> params, PagedRequestCallback<CreditCancelResult> callback) {
        return HttpManager.getInstance().request(buildUrl("/mapi/index.php/mapi/cancelCredit"), new RequestParams(params), callback);
    }

    /**
     * 创建征信
     */
    public PostsLoader createCredit(Map<String, String> params, PagedRequestCallback<CreditAddResult> callback) {
        return HttpManager.getInstance().request(buildUrl("/mapi/index.php/mapi/createCredit"), new RequestParams(params), callback);
    }
}
