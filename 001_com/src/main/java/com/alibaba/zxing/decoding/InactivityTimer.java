package com.alibaba.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner screen after five minutes without a scan, so a forgotten screen does not
 * keep the camera running. onActivity starts the five minutes again.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishListener finishListener;
	private boolean shutdown;

	public InactivityTimer(Activity activity) {
		finishListener = new FinishListener(activity);
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishListener);
		if (!shutdown) {
			handler.postDelayed(finishListener, INACTIVITY_DELAY_MS);
		}
	}

	public void shutdown() {
		shutdown = true;
		handler.removeCallbacks(finishListener);
	}
}
