/*
 * Adds a channel with the given stream id and display name to the activity's call renderer, doing
 * nothing while no renderer exists.
 */
package com.alibaba.phone.activity;

class ConnectMessageRunnable implements Runnable {
	final ConnectActivity activity;
	private final int streamId;
	private final String displayName;

	ConnectMessageRunnable(final ConnectActivity activity, final int streamId, final String displayName) {
		this.activity = activity;
		this.streamId = streamId;
		this.displayName = displayName;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.addChannel(streamId, displayName);
		}
	}
}
