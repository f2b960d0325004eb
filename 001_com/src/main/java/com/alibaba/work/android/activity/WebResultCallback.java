/*
 * Receives the reply to a request made from the web view activity, along with a payload string
 * kept from when the request was made. In either case it first clears the activity's request id,
 * then posts to the activity's handler if the handler is set. A failure posts
 * NetworkErrorRunnable, and a success posts DeliverResultRunnable with the result and the payload.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class WebResultCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
	private final String payload;
	final AliworkWebViewActivity activity;

	WebResultCallback(AliworkWebViewActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		this.activity.requestId = 0;
		if (activity.handler != null)
			this.activity.handler.post(new NetworkErrorRunnable(this));
	}

	@Override
	public void onSuccess(
			AliworkBaseDomainResult<String> result,
			Response response) {
		this.activity.requestId = 0;
		if (this.activity.handler != null)
			this.activity.handler
					.post(new DeliverResultRunnable(this, result, this.payload));
	}
}
