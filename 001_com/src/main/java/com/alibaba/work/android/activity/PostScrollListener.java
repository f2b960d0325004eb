package com.alibaba.work.android.activity;

import android.widget.AbsListView;

// 加载更多
class PostScrollListener implements AbsListView.OnScrollListener {
	final PostListFragment owner;
	private int lastVisibleItem;

	PostScrollListener(PostListFragment fragment) {
		this.owner = fragment;
		this.lastVisibleItem = -1;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row.
		this.lastVisibleItem = (firstVisibleItem + visibleItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This equals the adapter's row count, footer included. The next page is requested when
		// scrolling stops with the last row visible.
		int i = 1 + (-1 + view.getAdapter().getCount());
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (this.lastVisibleItem == i)
				&& (!this.owner.isLoading)) {
			this.owner.loadMode = "up";
			this.owner.requestPosts();
		}
	}
}
