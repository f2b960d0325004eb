/*
 * Receives one page of posts for PostListFragment. Each reply clears the fragment's request id so
 * that the next request can go out. The UI work is posted to the fragment's handler:
 * PostListUpdater for a reply with content, and PostLoadFailedRunnable for a network failure or a
 * reply without content. The handler is checked for null because onDestroy clears it.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomain;
import com.alibaba.aliwork.framework.domains.post.PostDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostEntity;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class PostListCallback extends ResultHandler<PostDomainResult> {
	final PostListFragment owner;

	PostListCallback(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		owner.requestId = 0;
		if (owner.handler != null)
			owner.handler.post(new PostLoadFailedRunnable(this));
	}

	@Override
	public void onSuccess(PostDomainResult result,
			Response response) {
		this.owner.requestId = 0;
		PostDomain domain = result.getContent();
		if (domain != null) {
			List<PostEntity> posts = domain.getValues();
			// The next cursor is stored before the list is updated, and the next "up" request
			// sends it.
			this.owner.cursor = domain.getNextCursor();
			if (this.owner.handler != null) {
				this.owner.handler.post(new PostListUpdater(this, posts));
			}
		} else if (this.owner.handler != null) {
			// An error reply has no content; it ends the refresh as a failed request does.
			this.owner.handler.post(new PostLoadFailedRunnable(this));
		}
	}
}
