/*
 * Switches the group list to tab 1, restyles the tabs, shows the footer again and requests the
 * first page in "down" mode.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class CreatedTabClickListener implements View.OnClickListener {
	final ShareGroupListFragment owner;

	CreatedTabClickListener(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.currentTab = 1;
		this.owner.updateTabStyle();
		this.owner.footerView.setVisibility(View.VISIBLE);
		this.owner.loadMode = "down";
		this.owner.requestPage();
	}
}
