/*
 * Passes the start types fetched during a RouteFetchTask to the bus map activity's handler as
 * message code 101, with the list in obj. Failures are ignored, so the handler hears nothing when
 * the request fails.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class BusMapStartTypeCallback extends ResultHandler<StartTypeDomainResult> {
    final BusMapActivity.RouteFetchTask holder;

    BusMapStartTypeCallback(BusMapActivity.RouteFetchTask holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(StartTypeDomainResult result, Response response) {
        List<StartTypeDomain> startTypes = result.getContent();
        // obtainMessage binds the message to this handler, so sendMessage on the same handler
        // delivers it.
        Message message = holder.activity.handler.obtainMessage(101);
        message.obj = startTypes;
        holder.activity.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }
}
