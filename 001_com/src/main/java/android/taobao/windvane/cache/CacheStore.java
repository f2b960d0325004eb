package android.taobao.windvane.cache;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the rule text of the cache config:
 * <pre>{"v":"1","rules":[{"pattern":"^https?://cdn\\.example/.*\\.js","maxAge":3600}, ...]}</pre>
 */
public class CacheStore {

	/**
	 * Rules keyed by pattern, in their order. Null for empty or unreadable text and for a config
	 * without rules.
	 */
	public static Map<String, CacheRecord> parse(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			JSONArray rules = json.optJSONArray("rules");
			if (rules == null || rules.length() == 0) {
				return null;
			}
			Map<String, CacheRecord> map = new LinkedHashMap<String, CacheRecord>();
			for (int i = 0; i < rules.length(); i++) {
				JSONObject rule = rules.optJSONObject(i);
				if (rule == null) {
					continue;
				}
				String pattern = rule.optString("pattern");
				if (!TextUtils.isEmpty(pattern)) {
					map.put(pattern, new CacheRecord(pattern, rule.optLong("maxAge", 0L)));
				}
			}
			return map.isEmpty() ? null : map;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The first rule matching url, or null.
	 */
	public static CacheRecord findRecord(String url, Map<String, CacheRecord> map) {
		if (url == null || map == null) {
			return null;
		}
		for (CacheRecord record : map.values()) {
			if (record.matches(url)) {
				return record;
			}
		}
		return null;
	}
}
