/*
 * Binds fetched group info into WorkShareGroupDetailActivity through bindGroup, or shows the same
 * failure toast as GroupInfoFailureTask.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.event.EventDomainResult;
import com.alibaba.work.android.utils.ToastUtils;

class GroupInfoSuccessTask implements Runnable
{
	final GroupInfoCallback	callback;

	private final EventDomainResult		result;

	GroupInfoSuccessTask(GroupInfoCallback groupCallback,
			EventDomainResult result)
	{
		this.callback = groupCallback;
		this.result = result;
	}
	
	@Override
	public void run()
	{
		// Null content counts as a failure even though the request itself succeeded.
		if(result.getContent() != null) {
			callback.activity.bindGroup(result.getContent());
		} else {
			// 群信息获取失败
			ToastUtils.showToast("获取群信息失败");
		}
	}
}
