/*
 * Receives the SSO ticket that SaveSearchRequest.saveSearch requested and continues with
 * postSaveSearch, carrying the keyword and the caller's callback across the asynchronous ticket
 * fetch.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SaveSearchCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
    final SaveSearchRequest outer;
    private final String keyword;
    private final HttpUtil.ResultCallback callback;

    SaveSearchCallback(SaveSearchRequest outer, String keyword, HttpUtil.ResultCallback callback) {
        this.outer = outer;
        this.keyword = keyword;
        this.callback = callback;
    }

    /**
     * A failed ticket request stops here: no post is made and the caller's callback is not
     * invoked.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> result, Response response) {
        String ssoTicket = result.getContent();
        outer.postSaveSearch(keyword, callback, ssoTicket);
    }
}
