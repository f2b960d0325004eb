/*
 * Opens the personal info screen for a tapped receiver and skips entries whose id contains @.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.activity.PersonalInfoActivity;

class ReceiverItemClickListener implements AdapterView.OnItemClickListener {
	final WeeklyRecevierListActivity activity;

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		// List positions run one ahead of the receivers indices, so position 1 reads
		// receivers.get(0).
		final WeeklyRecevierListActivity.ReceiverEntry entry = activity.receivers.get(position - 1);
		// group holds a user id for people and an alias for mail groups. A value containing @ is
		// not opened; any other value is passed on as workId.
		if (!entry.group.contains("@")) {
			final Intent intent = new Intent(activity,
					PersonalInfoActivity.class);
			intent.putExtra("workId", entry.group);
			activity.startActivity(intent);
		}

	}

	ReceiverItemClickListener(final WeeklyRecevierListActivity activity) {
		this.activity = activity;
	}
}
