package com.alibaba.aliwork.framework.http;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.netutil.RequestUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * 类 {@link GetCallback } 实现了Get请求的回调，和代理类 {@link com.alibaba.aliwork.framework.http.ResultHandler} 进行交互
 */
class GetCallback implements Callback {

    private final ResultHandler handler;

    GetCallback(ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * Runs on an OkHttp worker thread, not the main thread, and so does handler.onSuccess.
     * onSuccess is called even for non-2xx replies or when an error code is set, and result may be
     * null. A body that does not parse goes to handler.onFailure.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        // With no handler the body is closed unread.
        if (handler != null) {
            // handler's type must be a subclass of AliworkBaseDomainResult, or this cast throws.
            AliworkBaseDomainResult result;
            try {
                result = (AliworkBaseDomainResult) JSON.parseObject(response.body().string(),
                        handler.getType());
            } catch (JSONException e) {
                handler.onFailure(response.request(), new IOException(e));
                return;
            }
            if (result != null) {
                String errorCode = result.getErrorCode();
                if (StringUtils.isNotEmpty(errorCode)) {
                    RequestUtil.handleErrorCode(errorCode);
                }
            }
            handler.onSuccess(result, response);
        } else {
            response.body().close();
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (handler != null) {
            handler.onFailure(request, e);
        }
    }
}
