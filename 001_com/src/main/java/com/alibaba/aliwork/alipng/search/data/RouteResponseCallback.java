/*
 * Turns the raw bytes of a route response into a list of Campus objects via RouteParser and hands
 * that list to the wrapped callback, or hands it null when no bytes arrived.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.alipng.model.RouteParser;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class RouteResponseCallback implements HttpUtil.ResultCallback {

    final RouteSearchService owner;

    private final HttpUtil.ResultCallback callback;

    RouteResponseCallback(RouteSearchService owner, HttpUtil.ResultCallback callback) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object bytes) {

        if (null == bytes) {
            callback.onResult(null);
        } else {

            String result = null;
            try {
                // Every Java runtime must support UTF-8, so the catch is not reached in practice
                // and result holds the decoded text.
                result = new String((byte[]) bytes, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ArrayList<Campus> campuses = RouteParser.parseRoutes(result);
            if (null != callback) {

                callback.onResult(campuses);
            }
        }
    }
}
