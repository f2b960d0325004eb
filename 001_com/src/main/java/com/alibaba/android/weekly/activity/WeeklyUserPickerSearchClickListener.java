/*
 * Switches the user picker to group search: it sets the search type label, sets searchMode to 1
 * and closes the popup that offered the choice.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;

class WeeklyUserPickerSearchClickListener implements View.OnClickListener {
	final WeeklyUserPickerActivity activity;
	
	WeeklyUserPickerSearchClickListener(WeeklyUserPickerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchTypeView.setText("搜组");
		activity.searchMode = 1;
		activity.popupWindow.dismiss();
		return;
	}
}
