package com.alibaba.securitysdk.util;

/**
 * 字符串判断工具
 */
public class StringUtils {

	/**
	 * null or "" is empty. Whitespace is not empty, so " " returns false.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null, "" and any string made only of whitespace are blank.
	 */
	public static boolean isBlank(String str) {
		if (isEmpty(str)) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
