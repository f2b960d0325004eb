/*
 * Marks the voice hint as shown, then clicks the activity's video switch button.
 */
package com.alibaba.phone.activity;

class AutoConnectRunnable implements Runnable {
	final ConnectActivity activity;

	AutoConnectRunnable(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.voiceHintShown = true;
		activity.videoSwitchButton.performClick();
	}
}
