/*
 * Pull gesture handler for the group list: "down" mode makes requestPage restart at offset 1 and
 * the reply replace the list.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class GroupRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ShareGroupListFragment owner;

	GroupRefreshListener(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		this.owner.loadMode = "down";
		this.owner.requestPage();
	}
}
