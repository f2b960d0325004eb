/*
 * Passes an HTTP result unchanged to the wrapped callback, and skips the call when no callback was
 * given; the save-search form post uses it for its reply.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;

class HttpResponseForwarder implements HttpUtil.ResultCallback {
    final SaveSearchRequest outer;
    private final HttpUtil.ResultCallback callback;

    HttpResponseForwarder(SaveSearchRequest outer, HttpUtil.ResultCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResult(Object o) {
        if (callback != null) {
            callback.onResult(o);
        }
    }
}
