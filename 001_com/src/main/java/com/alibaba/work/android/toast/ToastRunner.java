package com.alibaba.work.android.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable that shows the given message as a long toast.
 */
class ToastRunner implements Runnable {
	private final Context context;
	private final String message;

	ToastRunner(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
