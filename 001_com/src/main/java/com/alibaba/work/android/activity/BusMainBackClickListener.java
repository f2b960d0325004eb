/*
 * Routes a click to BusMainActivity's onBackPressed, so the click behaves like the system back
 * key.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class BusMainBackClickListener implements View.OnClickListener {

	final BusMainActivity activity;

	BusMainBackClickListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
