/*
 * Forwards the hot-search network result of a search task to the search activity's handler: code
 * 103 carries the list of hot words on success, and code 104 is sent with no payload on failure.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.search.HotSearchDomain;
import com.alibaba.aliwork.framework.domains.search.HotSearchDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class HotSearchCallback extends ResultHandler<HotSearchDomainResult> {

	final WorkSearchAcitivity.SearchTask task;

	HotSearchCallback(WorkSearchAcitivity.SearchTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(HotSearchDomainResult result, Response response) {
		List<HotSearchDomain> list = result.getContent();
		// obtainMessage takes a pooled Message that already targets this handler, so sendMessage
		// delivers the list on the handler's own thread.
		Message message = task.activity.handler.obtainMessage(103);
		message.obj = list;
		task.activity.handler.sendMessage(message);
	}

	@Override
	public void onFailure(Request request, IOException e) {
		task.activity.handler.sendEmptyMessage(104);
	}
}
