/*
 * Switches the picker back to people search from the type menu: it relabels the type view, sets
 * searchMode to 0 and closes the popup.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;

class SearchUserTypeClickListener implements View.OnClickListener {
	@Override
	public void onClick(final View v) {
		activity.searchTypeView.setText("搜人");
		activity.searchMode = 0;
		activity.popupWindow.dismiss();
	}

	SearchUserTypeClickListener(final WeeklyUserPickerActivity activity) {
		this.activity = activity;
	}

	final WeeklyUserPickerActivity activity;
}
