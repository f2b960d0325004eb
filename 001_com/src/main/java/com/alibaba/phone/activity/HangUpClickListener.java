/*
 * Ends the call first, then closes the call screen.
 */
package com.alibaba.phone.activity;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
	final ConnectActivity activity;

	HangUpClickListener(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.endCall();
		activity.finish();
	}
}
