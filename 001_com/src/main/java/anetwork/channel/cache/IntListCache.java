/*
 * Keeps, for the whole process, an ordered list of integers per string key that only grows until
 * remove drops the key. Every method is synchronized on the class, so adds, lookups and removals
 * never interleave.
 */
package anetwork.channel.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtil2;

public class IntListCache {

	private static Map<String, List<Integer>> listMap = new HashMap<String, List<Integer>>();

	/**
	 * Values are appended in call order and duplicates are kept. Keys rejected by
	 * StringUtil2.isBlank are dropped.
	 */
	public static synchronized void addValue(String key, int value) {
		if (!StringUtil2.isBlank(key)) {
			List<Integer> list = listMap.get(key);
			if (list == null) {
				list = new ArrayList<Integer>();
				listMap.put(key, list);
			}
			list.add(value);
		}
	}

	public static synchronized List<Integer> getValues(String key) {
		if (StringUtil2.isBlank(key)) {
			return Collections.emptyList();
		}

		List<Integer> list = listMap.get(key);
		if (list == null) {
			return Collections.emptyList();
		}

		// The stored list itself is returned, not a copy, so values added later under the same key
		// show up in it.
		return list;
	}

	public static synchronized void remove(String key) {
		listMap.remove(key);
	}
}
