/*
 * Handles the bus area request for BusMainActivity and reports to its handler by message code.
 * Code 101 carries the area list in obj. Code 102 signals that there is no list, whether the
 * content was null or the request failed. requestId is reset to 0 on both paths.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.alibus.AreaDomain;
import com.alibaba.aliwork.framework.domains.alibus.AreaDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class RouteAreaCallback extends
		ResultHandler<AreaDomainResult> {

	final BusMainActivity activity;

	RouteAreaCallback(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AreaDomainResult result, Response response) {
		// This is cleared before the handler check, so it is reset even when no message can be
		// sent.
		activity.requestId = 0;
		List<AreaDomain> areas = result.getContent();
		if (activity.handler != null) {
			if (areas != null) {
				Message msg = activity.handler.obtainMessage(101);
				msg.obj = areas;
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(102);
			}
		}
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		activity.requestId = 0;
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(102);
		}
	}
}
