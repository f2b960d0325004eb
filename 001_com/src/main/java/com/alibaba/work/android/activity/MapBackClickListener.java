/*
 * Routes a click to BusMapActivity's onBackPressed, so the click behaves like the system back key.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class MapBackClickListener implements View.OnClickListener {

	final BusMapActivity activity;

	MapBackClickListener(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
