/*
 * Copies varargs into a new modifiable ArrayList, but returns null, not an empty list, for null or
 * empty input.
 */
package com.alibaba.android.laiwang.core.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtils {

	public static <T> List<T> toList(T... array) {
		if (array == null || array.length == 0) {
			return null;
		}
		return new ArrayList<T>(Arrays.asList(array));
	}
}
