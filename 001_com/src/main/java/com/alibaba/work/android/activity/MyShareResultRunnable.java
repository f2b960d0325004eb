/*
 * Runs wherever the share activity's handler dispatches it and passes the fetched post result to
 * handleResult; it holds the callback only to reach that activity.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;

class MyShareResultRunnable implements Runnable {
	final MyShareCallback callback;
	private final PostDomainResult result;

	MyShareResultRunnable(MyShareCallback callback,
			PostDomainResult content) {
		this.callback = callback;
		result = content;
	}

	@Override
	public void run() {
		this.callback.shareActivity.handleResult(result);
	}
}
