package android.taobao.windvane.monitor.entry;

/**
 * Where a served resource came from and when it was fetched.
 */
public class CacheEntry {

	/** Sources */
	public static final int FROM_NETWORK = 1;
	public static final int FROM_CACHE = 2;
	public static final int FROM_PROVIDER = 3;

	public String url;
	public int from;
	public long time;

	public CacheEntry() {
	}

	public CacheEntry(String url, int from, long time) {
		this.url = url;
		this.from = from;
		this.time = time;
	}
}
