/*
 * Pull gesture handler for posts: "down" mode makes requestPosts reset the cursor to 0 and the
 * reply replace the list.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class PostRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final PostListFragment owner;

	PostRefreshListener(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onRefresh() {
		this.owner.loadMode = "down";
		this.owner.requestPosts();
	}
}
