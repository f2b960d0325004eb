/*
 * Routes any click on the view it is attached to into the share activity's back-press handling,
 * through onBackPressed.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WorkMyShareActivity activity;

	BackClickListener(WorkMyShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
