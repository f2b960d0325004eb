package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final WorkMyShareActivity shareActivity;

	PullDownRefreshListener(WorkMyShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}

	@Override
	public void onRefresh() {
		// Both fields are set before loadPosts so that call sees pull-down mode with noMorePosts
		// cleared.
		this.shareActivity.refreshMode = "down";
		this.shareActivity.noMorePosts = false;
		this.shareActivity.loadPosts();
	}
}
