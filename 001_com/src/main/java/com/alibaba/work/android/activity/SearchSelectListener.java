/*
 * Callback from the list fragment when a name is chosen: it records the name in search history,
 * then writes it into the search field.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.utils.SearchHistory;

class SearchSelectListener implements ShowListFragment.ContactNameCallback {
	
	final WorkSearchAcitivity activity;
	
	SearchSelectListener(WorkSearchAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onContactName(String name) {
		SearchHistory.addHistory(activity, name);
		activity.searchEdit.setText(name);
	}
}
