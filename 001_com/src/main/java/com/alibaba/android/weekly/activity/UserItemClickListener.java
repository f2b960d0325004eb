/*
 * Toggles a search result in or out of the picker's selection when its row is tapped, then
 * refreshes the picked strip and the count on the complete button.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.adapter.UserPickerAdapter;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final WeeklyUserPickerActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 0)// 点击的不是header
		{
			String emplId = activity.users.get(position - 1).getEmplId();
			UserPickerAdapter.UserPickerViewHolder holder = (UserPickerAdapter.UserPickerViewHolder) view.getTag();

			// A row counts as picked if its id is already selected or its checkbox shows checked.
			// Either way it is unchecked and removed; otherwise the user is added and checked.
			if (activity.pickedUsers.contains(emplId)
					|| holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				activity.pickedUsers.remove(emplId);
			} else {
				activity.addUser(activity.users.get(position - 1));
				holder.checkBox.setChecked(true);
			}
			activity.pickedAdapter.notifyDataSetChanged();
			activity.updateCompleteButton();
		}
	}

	UserItemClickListener(final WeeklyUserPickerActivity activity) {
		this.activity = activity;
	}
}
