/*
 * Per-request state tying an MtopContext, a network Request and a CacheStore together, with public
 * slots for response data, retry and cancel flags and cache results. Both cache keys are built on
 * first use and kept in fields.
 */
package mtopsdk.mtop.common;

import anetwork.cache.CacheEvent;
import anetwork.cache.RpcCache;
import anetwork.channel.Request;

import mtopsdk.common.util.StringUtil2;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.cache.CacheStore;

public class RequestContext {

	public  MtopResponse responseData;

	public  boolean needRetry;

	private MtopContext mtopContext;

	private  Request networkRequest = null;

	public RpcCache cachedResponse = null;

	public boolean cancelled = false;

	public CacheEvent cacheEvent = null;

	private String fullKey;

	private String simpleKey;

	private CacheStore cacheHandler;

	public RequestContext(MtopContext mtopContext, Request networkRequest, CacheStore cacheHandler) {
		this.mtopContext = mtopContext;
		this.networkRequest = networkRequest;
		this.cacheHandler = cacheHandler;
	}

	public String getFullKey() {
		// The key is rebuilt whenever the stored value is blank, so a null or empty result from
		// buildFullKey causes a rebuild on every call.
		if (StringUtil2.isNotBlank(fullKey)) {
			return fullKey;
		} else {
			// Uses the request, network properties, url and params, so all four must be set before
			// the first call.
			fullKey = cacheHandler.buildFullKey(mtopContext.getMtopRequest(),
					mtopContext.getNetworkProp(), networkRequest.getUrl(),
					networkRequest.getParams());

			return fullKey;
		}
	}

	public String getSimpleKey() {
		if (StringUtil2.isNotBlank(simpleKey)) {
			return simpleKey;
		} else {
			// getApiKey returns null when api name or version is blank, so buildSimpleKey may
			// receive null.
			simpleKey = cacheHandler.buildSimpleKey(mtopContext.getMtopRequest().getApiKey());
			return simpleKey;
		}
	}

	public MtopContext getMtopContext() {
		return mtopContext;
	}

	public Request getNetworkRequest() {
		return networkRequest;
	}

	public CacheStore getCacheHandler() {
		return cacheHandler;
	}

}
