/*
 * Opens the group detail screen for a tapped row, passing the id of the group taken from the
 * current tab's list.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.event.EventDomain;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final ShareGroupListFragment owner;

	GroupItemClickListener(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(this.owner.getActivity(),
				WorkShareGroupDetailActivity.class);
		EventDomain group = null;
		// Row positions are one ahead of list indexes, so row 1 is index 0. A tab value other than
		// 0 or 1 leaves the group null, and nothing is opened.
		if (this.owner.currentTab == 0)
			group = this.owner.joinedGroups
					.get(position - 1);
		else if (this.owner.currentTab == 1)
			group = this.owner.createdGroups
					.get(position - 1);
		if (group != null) {
			intent.putExtra("groupId", group.getId());
			this.owner.startActivity(intent);
		}
	}
}
