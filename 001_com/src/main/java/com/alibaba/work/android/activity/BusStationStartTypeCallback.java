package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * Mirrors the map-screen start-type callback, delivering start types to the station screen's
 * handler as code 101; a failure is delivered as code 101 too, with no start types.
 */
class BusStationStartTypeCallback extends ResultHandler<StartTypeDomainResult> {
    final BusStationActivity.StationLoadTask holder;

    BusStationStartTypeCallback(BusStationActivity.StationLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(StartTypeDomainResult result, Response response) {
        List<StartTypeDomain> startTypes = result.getContent();
        if (holder.activity.handler != null) {
            Message message = holder.activity.handler.obtainMessage(101);
            message.obj = startTypes;
            holder.activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Sent as code 101 with no start types, which ends the refresh.
        if (holder.activity.handler != null) {
            holder.activity.handler.sendEmptyMessage(101);
        }
    }
}
