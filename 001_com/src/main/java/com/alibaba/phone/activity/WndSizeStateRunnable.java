/*
 * Updates the call renderer with a remote stream's new resolution, identified by stream id, and
 * does nothing while no renderer exists.
 */
package com.alibaba.phone.activity;

import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

class WndSizeStateRunnable implements Runnable {
	final ConnectActivity activity;
	private final int streamId;
	private final PLCM_MFW_WndSize wndSize;

	WndSizeStateRunnable(final ConnectActivity activity, final int streamId, final PLCM_MFW_WndSize wndSize) {
		this.activity = activity;
		this.streamId = streamId;
		this.wndSize = wndSize;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.onRefreshRemoteResolution(streamId, wndSize);
		}
	}
}
