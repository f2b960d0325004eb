/*
 * Ends the pull indicator after a failed request or a reply without content. If a show-more load
 * was pending, it restores "down" mode and the button in place of the loading text.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class PostLoadFailedRunnable implements Runnable {
	final PostListCallback owner;

	PostLoadFailedRunnable(PostListCallback callback) {
		this.owner = callback;
	}

	@Override
	public void run() {
		this.owner.owner.pullRefreshList.onRefreshComplete();
		if ("up".equalsIgnoreCase(this.owner.owner.loadMode)) {
			this.owner.owner.loadMode = "down";
			this.owner.owner.loadMoreButton.setVisibility(View.VISIBLE);
			this.owner.owner.loadingText.setVisibility(View.GONE);
		}
	}
}
