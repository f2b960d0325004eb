package com.alibaba.work.android.activity;

import android.widget.AbsListView;

// 加载更多
class PostScrollListener implements AbsListView.OnScrollListener {
	final PostListFragment owner;
	private int lastVisibleItem;

	PostScrollListener(PostListFragment paramWorkShareMessageFragment) {
		this.owner = paramWorkShareMessageFragment;
		this.lastVisibleItem = -1;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		// Index just past the last visible row.
		this.lastVisibleItem = (paramInt1 + paramInt2);
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		// This equals the adapter's row count, footer included. The next page is requested when
		// scrolling stops (state 0, idle) with the last row visible.
		int i = 1 + (-1 + paramAbsListView.getAdapter().getCount());
		if ((paramInt == 0) && (this.lastVisibleItem == i)
				&& (!this.owner.isLoading)) {
			this.owner.loadMode = "up";
			this.owner.requestPosts();
		}
	}
}
