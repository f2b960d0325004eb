package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

/**
 * Shows a retry toast and ends the list's refresh. Other activity state is left unchanged.
 */
class MyShareErrorRunnable implements Runnable {
	final MyShareCallback callback;

	MyShareErrorRunnable(MyShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ToastUtils.showToast("获取数据失败，请重试");
		callback.shareActivity.refreshListView.onRefreshComplete();
	}

}
