package com.alibaba.android.weekly.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
	/**
	 * One shared Toast is reused, so rapid calls replace its text instead of queuing.
	 */
	private static Toast toast;

	/**
	 * May be called from any thread: off the main thread the toast is posted to the main looper.
	 */
	public static void showToast(final Context context, final CharSequence text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text);
				}
			});
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
