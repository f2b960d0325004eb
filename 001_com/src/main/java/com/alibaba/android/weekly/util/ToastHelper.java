package com.alibaba.android.weekly.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	/**
	 * One shared Toast is reused, so rapid calls replace its text instead of queuing.
	 */
	private static Toast toast;

	public static void showToast(Context context, CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
