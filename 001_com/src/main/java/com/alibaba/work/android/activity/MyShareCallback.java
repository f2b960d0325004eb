/*
 * Receives the post list response for the my-share activity and moves the outcome onto the
 * activity's handler as Runnables: MyShareResultRunnable with the result on success,
 * MyShareErrorRunnable on failure. A null handler drops either outcome.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MyShareCallback extends ResultHandler<PostDomainResult> {
	final WorkMyShareActivity shareActivity;

	MyShareCallback(WorkMyShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public void onSuccess(PostDomainResult content, Response response) {
		if (shareActivity.handler != null) {
			shareActivity.handler.post(new MyShareResultRunnable(this, content));
		}
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		// The failure Runnable is what ends the list's pull-to-refresh state after an error.
		if (shareActivity.handler != null) {
			shareActivity.handler.post(new MyShareErrorRunnable(this));
		}
	}

}
