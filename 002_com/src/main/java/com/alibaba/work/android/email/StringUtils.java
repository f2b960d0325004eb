/*
 * Null-safe emptiness check, used to choose between HTML and plain-text bodies.
 */
package com.alibaba.work.android.email;

public class StringUtils {
	
	public static boolean isTextEmpty(String txt){
		return txt == null || txt.length() == 0;
	}
}
