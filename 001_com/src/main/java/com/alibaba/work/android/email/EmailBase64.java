package com.alibaba.work.android.email;

import android.util.Base64;

/**
 * Base64 for inlining mail parts as data: URLs. flags are android.util.Base64 flags (0 = DEFAULT,
 * which wraps lines at 76 characters).
 */
public class EmailBase64 {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
