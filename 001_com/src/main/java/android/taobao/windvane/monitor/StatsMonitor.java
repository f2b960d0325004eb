package android.taobao.windvane.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts what the URL cache served: hits per URL and top-level pages, kept in memory only.
 */
public class StatsMonitor {

	private static StatsMonitor instance = null;

	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private final Map<String, Integer> mainFrames = new HashMap<String, Integer>();

	public static synchronized StatsMonitor getInstance() {
		if (instance == null) {
			instance = new StatsMonitor();
		}
		return instance;
	}

	/**
	 * @param statusCode the HTTP status served
	 * @param from       one of the CacheEntry.FROM_* sources
	 */
	public synchronized void recordHit(String url, int statusCode, int from, String mimeType, String extra) {
		increment(hits, url);
	}

	public synchronized void recordMainFrame(String url, int statusCode, int from, String mimeType, String extra) {
		increment(mainFrames, url);
	}

	public synchronized int getHitCount(String url) {
		Integer n = hits.get(url);
		return n == null ? 0 : n;
	}

	public synchronized int getMainFrameCount(String url) {
		Integer n = mainFrames.get(url);
		return n == null ? 0 : n;
	}

	private static void increment(Map<String, Integer> map, String url) {
		Integer n = map.get(url);
		map.put(url, n == null ? 1 : n + 1);
	}
}
