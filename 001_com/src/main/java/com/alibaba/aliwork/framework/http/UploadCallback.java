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
 * 类 {@link UploadCallback } 实现了上传请求的回调，和代理类 {@link com.alibaba.aliwork.framework.http.ResultHandler} 进行交互
 */
class UploadCallback implements Callback {

    private final ResultHandler handler;

    UploadCallback(ResultHandler handler) {
        this.handler = handler;
    }

    /**
     * Runs on an OkHttp worker thread. handler.onSuccess is called for any reply whose body parses,
     * including ones with an error code, and result may be null; other replies go to
     * handler.onFailure.
     */
    @Override
    public void onResponse(Response response) throws IOException {
        // With no handler the body is never read.
        if(handler != null) {
            // handler's type argument must extend AliworkBaseDomainResult, or this cast fails.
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
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if(handler != null) {
            handler.onFailure(request, e);
        }
    }
}
