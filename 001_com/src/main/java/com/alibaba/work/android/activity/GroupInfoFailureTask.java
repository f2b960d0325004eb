/*
 * Runs after a failed group-info request and shows a toast saying the group information could not
 * be fetched.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.ToastUtils;

class GroupInfoFailureTask implements Runnable
{
	final GroupInfoCallback	callback;

	GroupInfoFailureTask(GroupInfoCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		// 群信息获取失败
		ToastUtils.showToast("获取群信息失败");
	}
}
