/*
 * Switches the activity's speakerphone off when run.
 */
package com.alibaba.phone.activity;

class DelayedHideRunnable implements Runnable {
	final ConnectActivity activity;

	DelayedHideRunnable(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setSpeakerphone(false);
	}
}
