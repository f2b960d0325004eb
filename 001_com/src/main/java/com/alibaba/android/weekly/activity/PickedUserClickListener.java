/*
 * Handles a tap on a chip in the strip of picked users: it removes that user from the picker's
 * selection and refreshes everything that shows the selection.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.WorkCommonUserPickerActivity;

class PickedUserClickListener implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int i, final long id) {
		final WorkCommonUserPickerActivity.PickedUser u = (WorkCommonUserPickerActivity.PickedUser) view
				.getTag(R.id.common_at_picked_user);
		// The user is read from the view tag and removed by user id. Both adapters are refreshed
		// because each of them renders from the same selection.
		activity.pickedUsers.remove(u.getUserId());
		activity.pickedAdapter.notifyDataSetChanged();
		activity.userAdapter.notifyDataSetChanged();
		activity.updateCompleteButton();
	}

	PickedUserClickListener(final WeeklyUserPickerActivity activity) {
		this.activity = activity;
	}

	final WeeklyUserPickerActivity activity;
}
