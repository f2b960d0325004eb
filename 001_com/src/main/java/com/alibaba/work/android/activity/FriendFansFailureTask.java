/*
 * After a failed fans request, ends the refresh on the fans list and hides the activity's loading
 * view.
 */
package com.alibaba.work.android.activity;

class FriendFansFailureTask implements Runnable {
	
	final FriendFansCallback	callback;

	FriendFansFailureTask(FriendFansCallback fansCallback)
	{
		this.callback = fansCallback;
	}

	@Override
	public void run()
	{
		// 粉丝数据获取失败
		callback.activity.fansRefreshList.onRefreshComplete();
		callback.activity.hideLoading();
	}

}
