/*
 * Opens the personal info screen for the tapped user and passes that user's employee id as the
 * workId extra.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.report.SearchUserItem;

class SearchUserClickListener implements AdapterView.OnItemClickListener {
	
	final WorkSearchAcitivity activity;
	
	SearchUserClickListener(WorkSearchAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes userItems directly, so that list must match the adapter's order,
		// and a null entry is skipped without opening anything.
		SearchUserItem item = activity.userItems.get(position);
		if (item != null) {
			String workId = item.getEmplId();
			Intent intent = new Intent(activity, PersonalInfoActivity.class);
			intent.putExtra("workId", workId);
			activity.startActivity(intent);
		}
	}
}
