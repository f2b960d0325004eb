/*
 * Keeps gateway replies in memory so a later call with the same url path and parameters can be
 * answered without the network. buildFullKey makes the lookup key, shouldUseCache and shouldCache
 * decide whether a call reads or writes the cache, and putCache stores an RpcCache snapshot of the
 * response before telling each registered listener. The object passed to the constructor is not
 * kept. getCache looks up by the full key alone and ignores the simple key.
 */
package mtopsdk.mtop.cache;

import anetwork.cache.RpcCache;
import anetwork.channel.NameValue;
import anetwork.channel.Request;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.event.Listeners;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;

/**
 * In-memory api cache. The full key is the url path plus the sorted params without the ones that
 * change on every call (t, sign); blocks are the simple key (the api key).
 */
public class CacheStoreImpl implements CacheStore {

	/**
	 * Concurrent map, so puts and gets from different request threads need no extra lock.
	 */
	private final Map<String, RpcCache> caches = new ConcurrentHashMap<String, RpcCache>();
	/**
	 * Copy-on-write list, so putCache can loop over the listeners while another thread registers
	 * one.
	 */
	private final List<CacheListener> listeners = new CopyOnWriteArrayList<CacheListener>();

	public CacheStoreImpl(Object config) {
	}

	@Override
	public boolean shouldUseCache(Request request, MtopListener listener) {
		// The cache is read only for a non-null request whose listener is one of the two cache
		// listener types.
		return request != null && (listener instanceof Listeners.CacheListener || listener instanceof CacheListener);
	}

	@Override
	public boolean shouldCache(byte[] data) {
		return data != null && data.length > 0;
	}

	@Override
	public String buildFullKey(MtopRequest mtopRequest, MtopNetworkProp property, URL url, List<NameValue> params) {
		StringBuilder key = new StringBuilder();
		if (url != null) {
			key.append(url.getPath());
		}
		if (params != null) {
			// The TreeMap sorts by name, so parameter order does not change the key: path
			// /gw/a/1.0/ with b=2, a=1, t=9 gives "/gw/a/1.0/{a=1, b=2}". A repeated name keeps
			// its last value.
			Map<String, String> sorted = new TreeMap<String, String>();
			for (NameValue param : params) {
				if (!"t".equals(param.getName()) && !"sign".equals(param.getName())) {
					sorted.put(param.getName(), param.getValue());
				}
			}
			key.append(sorted);
		}
		return key.toString();
	}

	@Override
	public String buildSimpleKey(String apiKey) {
		return apiKey;
	}

	@Override
	public RpcCache getCache(String fullKey, String simpleKey) {
		return fullKey == null ? null : caches.get(fullKey);
	}

	@Override
	public boolean putCache(String fullKey, String simpleKey, MtopResponse response) {
		if (fullKey == null || response == null) {
			return false;
		}
		RpcCache cache = new RpcCache();
		cache.apiName = response.getApi();
		cache.version = response.getV();
		// lastModified is the time of storing, not a time the server sent.
		cache.lastModified = System.currentTimeMillis();
		cache.headers = response.getHeaderFields();
		cache.data = response.getBytes();
		// A second put under the same key replaces the first, and listeners run only after the new
		// entry is visible.
		caches.put(fullKey, cache);
		for (CacheListener listener : listeners) {
			listener.onCached(fullKey, response);
		}
		return true;
	}

	@Override
	public void registerListener(CacheListener listener) {
		// A null listener or one already in the list is ignored, so a listener is called once per
		// put.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
