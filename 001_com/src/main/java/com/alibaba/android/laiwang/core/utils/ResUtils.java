/*
 * Resolves names such as ":drawable/icon" or ":string/title" against the app's own package by
 * prefixing the package name and calling Resources.getIdentifier.
 */
package com.alibaba.android.laiwang.core.utils;

import android.content.Context;
import android.text.TextUtils;

public class ResUtils {

	private static final String RES_DRAWABLE = ":drawable/";
	private static final String RES_STRING = ":string/";

	/**
	 * Throws IllegalArgumentException for empty names or names lacking ":drawable/". getIdentifier
	 * returns 0 when no such resource exists.
	 */
	public static int getDrawableId(Context context, String str) {
		if (TextUtils.isEmpty(str) || !str.contains(RES_DRAWABLE)) {
			throw new IllegalArgumentException("resName is error");
		}
		return context.getResources().getIdentifier(context.getPackageName() + str, null, null);
	}

	/**
	 * Text without ":string/" is returned as is, so literal strings and resource names can share
	 * one field. A failed lookup, including an unknown name, is rethrown as
	 * IllegalArgumentException.
	 */
	public static String getString(Context context, String str) {
		try {
			if (TextUtils.isEmpty(str) || !str.contains(RES_STRING)) {
				return str;
			}
			return context.getString(context.getResources().getIdentifier(context.getPackageName() + str, null, null));
		} catch (Exception e) {
			throw new IllegalArgumentException("resName is error");
		}

	}
}
