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
 * 类 {@link PostCallback } 实现了Post请求的回调，和代理类 {@link com.alibaba.aliwork.framework.http.ResultHandler} 进行交互
 */
class PostCallback implements Callback {

    private final ResultHandler handler;

    PostCallback(ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * Runs on an OkHttp worker thread. handler.onSuccess gets every reply whose body parses, including
     * error codes and non-2xx statuses, and result may be null; other replies go to handler.onFailure.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        // With no handler the body is closed unread.
        if (handler != null) {
            // Throws ClassCastException unless handler's type argument extends
            // AliworkBaseDomainResult.
            AliworkBaseDomainResult result;
            try {
                result = (AliworkBaseDomainResult) JSON.parseObject(response.body().string(), handler.getType());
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
