/*
 * Bridges OkHttp's asynchronous Callback to a ResultHandler. A response body is parsed as JSON
 * into the handler's declared type and passed on together with the raw response. Transport
 * failures are forwarded unchanged, and with a null handler both events are dropped.
 */
package com.alibaba.aliwork.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ApiCallbackAdapter<T> implements Callback {

    private final ResultHandler listener;

    ApiCallbackAdapter(ResultHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (listener != null) {
            // The whole body is read as a string and parsed against listener.getType(). Any
            // non-null response arrives here, not only successful ones.
            Object result = JSON.parseObject(response.body().string(),
                    listener.getType());
            listener.onSuccess(result, response);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (listener != null) {
            listener.onFailure(request, e);
        }
    }

}
