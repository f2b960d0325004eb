/*
 * Passes a stream count and active stream id to the call renderer's channel-count refresh, skipped
 * while the activity has no renderer.
 */
package com.alibaba.phone.activity;

class ConnectStateRunnable implements Runnable {
	final ConnectActivity activity;
	private final int streamCount;
	private final int activeStreamId;

	ConnectStateRunnable(final ConnectActivity activity, final int streamCount, final int activeStreamId) {
		this.activity = activity;
		this.streamCount = streamCount;
		this.activeStreamId = activeStreamId;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.onRefreshChannelCount(streamCount, activeStreamId);
		}
	}
}
