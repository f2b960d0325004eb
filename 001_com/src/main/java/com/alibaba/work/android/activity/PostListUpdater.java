/*
 * Runs on the fragment's handler to apply one page of posts. In "down" mode it replaces the list,
 * otherwise it appends, and it always ends the pull indicator. After an "up" load it sets the mode
 * back to "down" and brings back the show-more button in place of the loading text.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.utils.ToastUtils;

import java.util.List;

class PostListUpdater implements Runnable {
	final PostListCallback owner;
	private final List posts;

	PostListUpdater(PostListCallback callback,
			List posts) {
		this.owner = callback;
		this.posts = posts;
	}

	@Override
	public void run() {
		// A null or empty page keeps the current items and shows the "no more" toast.
		if ((this.posts != null) && (this.posts.size() > 0)) {
			if ("down".equalsIgnoreCase(this.owner.owner.loadMode))
				this.owner.owner.posts.clear();

			this.owner.owner.posts.addAll(this.posts);
			this.owner.owner.adapter.notifyDataSetChanged();
			this.owner.owner.pullRefreshList.onRefreshComplete();
		}
        else{
         ToastUtils.showToast("没有更多分享");
         this.owner.owner.pullRefreshList.onRefreshComplete();
        }
		// This comes after the list step, which also reads the mode to decide between replacing
		// and appending.
		if ("up".equalsIgnoreCase(this.owner.owner.loadMode)) {
			this.owner.owner.loadMode = "down";
			this.owner.owner.loadMoreButton.setVisibility(View.VISIBLE);
			this.owner.owner.loadingText.setVisibility(View.GONE);
		}
	}
}
