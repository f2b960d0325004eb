/*
 * Null-safe checks that treat null, empty and whitespace-only strings as blank; the two methods
 * are exact opposites.
 */
package com.alibaba.work.android.utils.common;

public class StringUtils2 {
	public static boolean isNotBlank(String s) {
		return !((s == null) || ("".equals(s.trim())));
	}

	public static boolean isBlank(String s) {
		return ((s == null) || ("".equals(s.trim())));
	}
}
