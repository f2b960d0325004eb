/*
 * Handles the server reply to a post removal started by DeletePostListener. It posts a Runnable to
 * the post-details activity's handler: PostResultUpdater with the response on success,
 * DeleteErrorToastTask on failure.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DeletePostCallback extends
		ResultHandler<AliworkBaseDomainResult<Boolean>> {
	final DeletePostListener listener;

	DeletePostCallback(final DeletePostListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(AliworkBaseDomainResult<Boolean> response,
			Response aServerResponse) {
		// Both paths return silently when the handler is null, so no UI update is queued.
		if (listener.activity.handler == null)
			return;
		listener.activity.handler.post(new PostResultUpdater(this,
				response));
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (listener.activity.handler == null)
			return;
		listener.activity.handler.post(new DeleteErrorToastTask(this));
	}
}
