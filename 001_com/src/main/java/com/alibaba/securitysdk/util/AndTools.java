/*
 * Hides the soft keyboard by asking the input method service to close input on the focused view's
 * window, returning early whenever the activity, focused view or service is missing.
 */
package com.alibaba.securitysdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Android界面工具
 */
public class AndTools {

	/**
	 * 隐藏软键盘. Does nothing when the activity has no focused view.
	 */
	public static void hideIME(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags 0 put no condition on hiding, so the keyboard closes whether it was opened
			// implicitly or explicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
