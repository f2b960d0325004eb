/*
 * Show-more handler: "up" mode makes requestPage advance the page offset and the reply append,
 * while the footer shows loading text.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final ShareGroupListFragment owner;

	LoadMoreClickListener(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.loadMode = "up";
		this.owner.loadMoreButton.setVisibility(View.GONE);
		this.owner.loadingText.setVisibility(View.VISIBLE);
		this.owner.requestPage();
	}
}
