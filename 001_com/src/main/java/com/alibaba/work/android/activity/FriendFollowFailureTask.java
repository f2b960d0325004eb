/*
 * After a failed follows request, ends the refresh on the follows list and hides the activity's
 * loading view.
 */
package com.alibaba.work.android.activity;

class FriendFollowFailureTask implements Runnable
{
	final FriendFollowCallback	callback;

	FriendFollowFailureTask(FriendFollowCallback followsCallback)
	{
		this.callback = followsCallback;
	}

	@Override
	public void run()
	{
		// 关注数据获取失败
		callback.activity.followsRefreshList.onRefreshComplete();
		callback.activity.hideLoading();
	}
}
