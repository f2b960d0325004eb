/*
 * Applies one page of follows results to WorkShareFriendActivity's static followsList,
 * followsCount and followsStartRow, and to its follows adapter and tabs. FriendFollowCallback
 * creates this task and posts it through the activity's handler, which calls run().
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomain;
import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomainResult;
import com.alibaba.work.android.R;

class FriendFollowSuccessTask implements Runnable
{
	final FriendFollowCallback	callback;
	
	private final ShareDomainResult		result;

	FriendFollowSuccessTask(FriendFollowCallback followsCallback, ShareDomainResult result)
	{
		this.callback = followsCallback;
		this.result = result;
	}

	@Override
	public void run()
	{
		// refreshMode 1 replaces the shared list and total and updates the tab label and colours.
		// Mode 2 appends. Each non-empty page advances followsStartRow; an empty page changes
		// nothing but still completes the refresh and hides loading.
		ShareDomain domain = result.getContent();
		if (null != domain && null != domain.getValues() && domain.getValues().size() > 0)
		{
			if (WorkShareFriendActivity.refreshMode == 1) {
				WorkShareFriendActivity.followsList.clear();
				// The count comes from the server's totalCount, so the tab can show more than the
				// list holds, e.g. 关注(57) after a first page of 20.
				WorkShareFriendActivity.followsCount = domain.getTotalCount();
			}
			// Items are added after the mode-1 clear, so a refresh starts the list from this page
			// alone.
			WorkShareFriendActivity.followsList.addAll(domain.getValues());
			WorkShareFriendActivity.followsStartRow ++;
			if (WorkShareFriendActivity.refreshMode == 1) {
				callback.activity.followsAdapter.notifyDataSetChanged();
				callback.activity.followsTab.setText("关注(" + WorkShareFriendActivity.followsCount + ")");
				callback.activity.followsRefreshList.onRefreshComplete();
				// The follows tab gets the highlight colour and the fans tab turns black, the
				// reverse of the fans task.
				callback.activity.followsTab.setTextColor(callback.activity.getResources().getColor(R.color.work_search_tab_color));
				callback.activity.fansTab.setTextColor(callback.activity.getResources().getColor(R.color.black));
			} else if (WorkShareFriendActivity.refreshMode == 2) {
				callback.activity.followsAdapter.notifyDataSetChanged();
			}
			callback.activity.hideLoading();
		}
		else
		{
			callback.activity.followsRefreshList.onRefreshComplete();
			callback.activity.hideLoading();
		}
	}
}
