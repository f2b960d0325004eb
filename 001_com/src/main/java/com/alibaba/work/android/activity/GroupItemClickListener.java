package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.event.EventDomain;

/**
 * Opens the detail screen for the tapped group, passing its id as "groupId".
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final ShareGroupListFragment owner;

	GroupItemClickListener(ShareGroupListFragment paramShareGroupListFragment) {
		this.owner = paramShareGroupListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Intent localIntent = new Intent(this.owner.getActivity(),
				WorkShareGroupDetailActivity.class);
		EventDomain localEventDomain = null;
		// List positions are one ahead of list indexes: position 1 opens index 0. For a tab other
		// than 0 or 1, no group is found and nothing opens.
		if (this.owner.currentTab == 0)
			localEventDomain = this.owner.joinedGroups
					.get(paramInt - 1);
		else if (this.owner.currentTab == 1)
			localEventDomain = this.owner.createdGroups
					.get(paramInt - 1);
		if (localEventDomain != null) {
			localIntent.putExtra("groupId", localEventDomain.getId());
			this.owner.startActivity(localIntent);
		}
	}
}
