/*
 * Hands a new local window size to the call renderer's local resize, skipped while the activity
 * has no renderer.
 */
package com.alibaba.phone.activity;

import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

class WndSizeChangeRunnable implements Runnable {
	final ConnectActivity activity;
	private final PLCM_MFW_WndSize wndSize;

	WndSizeChangeRunnable(final ConnectActivity activity, final PLCM_MFW_WndSize wndSize) {
		this.activity = activity;
		this.wndSize = wndSize;
	}

	@Override
	public void run() {
		if (activity.callRenderer != null) {
			activity.callRenderer.resizeLocal(wndSize);
		}
	}
}
