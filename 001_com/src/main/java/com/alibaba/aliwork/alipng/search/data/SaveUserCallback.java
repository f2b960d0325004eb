/*
 * Completes SaveUserRequest. A successful ticket fetch leads to a request that carries the ticket
 * as the SSO_TICKET query parameter and ignores its reply; a failed fetch does nothing.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class SaveUserCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
    final SaveUserRequest outer;

    SaveUserCallback(SaveUserRequest outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(Request request, IOException e) {
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> result, Response response) {
        String ssoTicket = result.getContent();
        HttpUtil.fetchString("https://portal.example/admin/guide/SaveUser.json?SSO_TICKET=" + ssoTicket);
    }
}
