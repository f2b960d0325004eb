/*
 * Opens PersonalInfoActivity for the tapped team member, passing the emplId stored in that
 * member's map as workId.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class TeamItemClickListener implements AdapterView.OnItemClickListener {
	final WorkMyTeamActivity activity;

	TeamItemClickListener(WorkMyTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this.activity.context, PersonalInfoActivity.class);
		// The intent is built before this check, but a null member list starts nothing; position
		// indexes members directly.
		if (this.activity.members == null) {
			return;
		}
		Map workerInfo = (Map) this.activity.members.get(position);
		i.putExtra("workId",
				(String) workerInfo.get("emplId"));

		this.activity.startActivity(i);
	}
}
