package com.alibaba.work.android.activity;

import android.widget.AbsListView;

import com.alibaba.work.android.utils.ToastUtils;

class ShareScrollListener implements AbsListView.OnScrollListener {
	final WorkMyShareActivity activity;

	ShareScrollListener(WorkMyShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle scroll state is handled. Other states do nothing.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// At the last row, noMorePosts true shows a toast and loads nothing. Otherwise posts
			// load in mode "up".
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& activity.noMorePosts) {
				ToastUtils.showToast("没有更多消息了");
			} else if (view.getLastVisiblePosition() == view.getCount() - 1) {
				activity.refreshMode = "up";
				activity.loadPosts();
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
