/*
 * Shows a retry-prompt toast after a failed group posts request; GroupPostsCallback posts it and
 * also sends message 100.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class GroupPostsFailureTask implements Runnable
{
	final GroupPostsCallback	callback;

	GroupPostsFailureTask(GroupPostsCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		ToastUtils.showToast("请求失败，请重试");
	}
}
