/*
 * Applies one page of fans results to WorkShareFriendActivity: the static fansList, fansCount and
 * fansStartRow, plus the fans adapter, tab text and tab colours. FriendFansCallback creates this
 * task and posts it through the activity's handler.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomain;
import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomainResult;
import com.alibaba.work.android.R;

class FriendFansSuccessTask implements Runnable {
	
	final FriendFansCallback	callback;
	
	private final ShareDomainResult		result;

	FriendFansSuccessTask(FriendFansCallback fansCallback, ShareDomainResult result)
	{
		this.callback = fansCallback;
		this.result = result;
	}

	@Override
	public void run()
	{
		// Same flow as the follows task but for fans: mode 1 replaces the list, total and tab
		// label, and mode 2 appends. An empty page only ends the refresh and hides loading.
		ShareDomain domain = result.getContent();
		if (null != domain && null != domain.getValues() && domain.getValues().size() > 0)
		{
			if (WorkShareFriendActivity.refreshMode == 1) {
				WorkShareFriendActivity.fansList.clear();
				WorkShareFriendActivity.fansCount = domain.getTotalCount();
			}
			WorkShareFriendActivity.fansList.addAll(domain.getValues());
			// The row rises by one for each non-empty page, not by the item count: a page of 20
			// fans moves it from 1 to 2.
			WorkShareFriendActivity.fansStartRow ++;
			if (WorkShareFriendActivity.refreshMode == 1) {
				callback.activity.fansAdapter.notifyDataSetChanged();
				// The tab shows the server total, not the list size: totalCount 57 with a first
				// page of 20 reads 粉丝(57).
				callback.activity.fansTab.setText("粉丝(" + WorkShareFriendActivity.fansCount + ")");
				callback.activity.fansRefreshList.onRefreshComplete();
				// Gives the fans tab the highlight colour and turns the follows tab black, so fans
				// shows as the active tab.
				callback.activity.fansTab.setTextColor(callback.activity.getResources().getColor(R.color.work_search_tab_color));
				callback.activity.followsTab.setTextColor(callback.activity.getResources().getColor(R.color.black));
			} else if (WorkShareFriendActivity.refreshMode == 2) {
				callback.activity.fansAdapter.notifyDataSetChanged();
			}
			callback.activity.hideLoading();
		} else {
			callback.activity.fansRefreshList.onRefreshComplete();
			callback.activity.hideLoading();
		}
	}
	
}
