/*
 * Relays the outcome of a post-publish request to the publish activity's handler as empty
 * messages: 1 on success and 2 on failure. The result body is never read, and nothing is sent
 * while the handler field is null.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PublishPostResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class PublishCallback extends ResultHandler<PublishPostResult> {

	final WorkPublishPostActivity.PublishTask task;

	PublishCallback(WorkPublishPostActivity.PublishTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(PublishPostResult result, Response okHttpResponse) {
		if (task.activity.handler != null) {
			task.activity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onFailure(Request request, IOException e) {
		if (task.activity.handler != null) {
			task.activity.handler.sendEmptyMessage(2);
		}
	}
}
