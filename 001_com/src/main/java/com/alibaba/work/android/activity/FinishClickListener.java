/*
 * Closes the team activity on click by calling finish directly, which skips any back-press
 * handling.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final WorkMyTeamActivity activity;

	FinishClickListener(WorkMyTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
