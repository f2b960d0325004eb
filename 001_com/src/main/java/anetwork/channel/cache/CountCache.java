package anetwork.channel.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtil2;

public class CountCache {

	private static Map<String, Integer> values = new ConcurrentHashMap<String, Integer>();

	/**
	 * Keys rejected by StringUtil2.isBlank are ignored, and so are values of zero or less, so an
	 * existing count is never overwritten with those.
	 */
	public static void putValue(String key, int value) {
		if (!StringUtil2.isBlank(key)) {
			if (value > 0) {
				values.put(key, value);
			}
		}
	}

	/**
	 * A missing key reads as 0.
	 */
	public static int getValue(String key){
		Integer value = values.get(key);
		return value != null ? value.intValue() : 0;
	}
}
