/*
 * The api response cache's contract. It decides whether a request may read the cache and whether a
 * body may be stored, builds full and simple keys, reads and writes entries, and registers
 * CacheListener callbacks.
 */
package mtopsdk.mtop.cache;

import anetwork.cache.RpcCache;
import anetwork.channel.Request;

import java.util.List;

import anetwork.channel.NameValue;

import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;

/**
 * Mtop的api缓存
 */
public interface CacheStore {

	boolean shouldUseCache(Request request, MtopListener listener);

	boolean shouldCache(byte[] data);

	String buildFullKey(MtopRequest mtopRequest, MtopNetworkProp property, java.net.URL url, List<NameValue> params);

	String buildSimpleKey(String apiKey);

	RpcCache getCache(String fullKey, String simpleKey);

	boolean putCache(String fullKey, String simpleKey, MtopResponse response);

	void registerListener(CacheListener listener);
}
