/*
 * Delivers device positions fetched for the bus map to the map activity, which it reaches through
 * the RouteFetchTask that owns this callback. On success the position list is posted to the
 * activity's handler as code 2. onFailure does nothing, so no message goes out when the request
 * fails.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomain;
import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class BusMapDevicePositionCallback extends ResultHandler<DevicePositionDomainResult> {
    final BusMapActivity.RouteFetchTask holder;

    BusMapDevicePositionCallback(BusMapActivity.RouteFetchTask holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(DevicePositionDomainResult result, Response response) {
        List<DevicePositionDomain> positionList = result.getContent();
        // Message.obtain reuses a pooled message, and sendMessage makes this handler its target.
        Message message = Message.obtain();
        message.what = 2;
        message.obj = positionList;
        holder.activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }
}
