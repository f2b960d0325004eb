/*
 * Ends a pull-to-refresh gesture on the contact list at once, without loading anything.
 */
package com.alibaba.phone.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class ContactRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final PhoneContactSearchActivity activity;

	ContactRefreshListener(final PhoneContactSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pullToRefreshList.onRefreshComplete();
	}
}
