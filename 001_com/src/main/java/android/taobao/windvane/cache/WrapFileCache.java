package android.taobao.windvane.cache;

import android.taobao.windvane.WindVaneSdk;
import android.taobao.windvane.connect.BaseResponse;
import android.taobao.windvane.connect.ConfigFetcher;
import android.taobao.windvane.connect.ConfigProvider;
import android.taobao.windvane.connect.ConfigProviderHolder;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse2;
import android.taobao.windvane.monitor.entry.CacheEntry;
import android.taobao.windvane.thread.ThreadPool;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.util.MimeUtils;
import android.taobao.windvane.webview.WebViewInfo;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The URL cache's memory store. A resource is kept when the cache's rules allow its URL, for the
 * rule's maxAge (seconds); get hands out a fresh stream of its bytes each time.
 */
public class WrapFileCache {
	private static final String TAG = "WVWrapFileCache";
	private static WrapFileCache instance = null;

	private final Map<String, WrapFileInfo> entries = new ConcurrentHashMap<String, WrapFileInfo>();
	private boolean offlineOnly = false;

	public static synchronized WrapFileCache getInstance() {
		if (instance == null) {
			instance = new WrapFileCache();
		}
		return instance;
	}

	private WrapFileCache() {
	}

	/**
	 * When true, misses are not fetched while there is no network.
	 */
	public boolean isOfflineOnly() {
		return offlineOnly;
	}

	public void setOfflineOnly(boolean offlineOnly) {
		this.offlineOnly = offlineOnly;
	}

	/**
	 * The kept copy of url, or null when there is none or it is older than its rule allows.
	 */
	public WrapFileInfo get(String url) {
		if (url == null) {
			return null;
		}
		WrapFileInfo kept = entries.get(url);
		if (kept == null) {
			return null;
		}
		CacheRecord record = findRecord(url);
		long age = System.currentTimeMillis() - kept.cacheTime;
		if (record == null || age < 0L || age > record.maxAge * 1000L) {
			entries.remove(url);
			return null;
		}
		return copyOf(kept);
	}

	/**
	 * Fetches url again on a background thread and keeps the answer.
	 */
	public void update(final String url, WrapFileInfo cached, final String pageUrl) {
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				fetch(url, null, pageUrl, null);
			}
		});
	}

	/**
	 * Fetches url now, from the config provider when it has it, else from the network. Returns
	 * null when nothing came back; a successful answer allowed by the rules is kept.
	 */
	public WrapFileInfo fetch(String url, WrapFileInfo cached, String pageUrl, WebViewInfo webViewInfo) {
		Map<String, String> headers = new HashMap<String, String>();
		if (webViewInfo != null && !TextUtils.isEmpty(webViewInfo.userAgent)) {
			headers.put("User-Agent", webViewInfo.userAgent);
		}
		if (!TextUtils.isEmpty(pageUrl)) {
			headers.put("Referer", pageUrl);
		}

		FileInfo info = new FileInfo();
		ConfigProvider provider = ConfigProviderHolder.getInstance().getProvider();
		if (provider != null && provider.isAvailable(WindVaneSdk.getContext(), url)) {
			BaseResponse response = provider.fetch(WindVaneSdk.getContext(), url, headers, false, false, 0);
			if (response == null) {
				return null;
			}
			info.data = response.getData();
			info.statusCode = response.getStatusCode();
			info.headers = response.getHeaders();
			info.source = new CacheEntry(url, CacheEntry.FROM_PROVIDER, System.currentTimeMillis());
		} else {
			HttpRequest request = new HttpRequest(url);
			request.setHeaders(headers);
			HttpResponse2 response = new ConfigFetcher().execute(request);
			if (response.getStatusCode() == 0) {
				return null;
			}
			info.data = response.getBody();
			info.statusCode = response.getStatusCode();
			info.headers = response.getHeaders();
			info.source = new CacheEntry(url, CacheEntry.FROM_NETWORK, System.currentTimeMillis());
		}
		fillType(url, info);

		WrapFileInfo result = WrapFileInfo.wrap(info);
		if (info.statusCode == 200 && info.data != null && findRecord(url) != null) {
			result.cacheTime = System.currentTimeMillis();
			entries.put(url, result);
			if (LogUtil2.isDebug()) {
				LogUtil2.debug(TAG, "kept " + url);
			}
		}
		return copyOf(result);
	}

	public void clear() {
		entries.clear();
	}

	private static CacheRecord findRecord(String url) {
		UrlCache cache = CacheRegistry.getCache();
		return cache == null ? null : CacheStore.findRecord(url, cache.getCache());
	}

	/**
	 * Mime type and encoding from the Content-Type header, else from the URL's suffix.
	 */
	private static void fillType(String url, FileInfo info) {
		String contentType = null;
		if (info.headers != null) {
			for (Map.Entry<String, String> e : info.headers.entrySet()) {
				if ("content-type".equalsIgnoreCase(e.getKey())) {
					contentType = e.getValue();
				}
			}
		}
		if (!TextUtils.isEmpty(contentType)) {
			String[] parts = contentType.split(";");
			info.mimeType = parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				String p = parts[i].trim();
				if (p.toLowerCase().startsWith("charset=")) {
					info.encoding = p.substring("charset=".length());
				}
			}
		} else {
			info.mimeType = MimeUtils.getMimeType(url);
		}
		if (TextUtils.isEmpty(info.encoding)) {
			info.encoding = "utf-8";
		}
	}

	private static WrapFileInfo copyOf(WrapFileInfo kept) {
		WrapFileInfo info = WrapFileInfo.wrap(kept);
		info.cacheTime = kept.cacheTime;
		info.stream = new ByteArrayInputStream(kept.data == null ? new byte[0] : kept.data);
		return info;
	}
}
