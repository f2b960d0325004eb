package mtopsdk.mtop.cache;

import mtopsdk.mtop.common.RequestContext;

/**
 * 异步调用的缓存参数: whether the api cache is on and the request's cache context.
 */
public class CacheParams {

	public final boolean apiCacheEnabled;
	public final RequestContext requestContext;

	public CacheParams(boolean apiCacheEnabled, RequestContext requestContext) {
		this.apiCacheEnabled = apiCacheEnabled;
		this.requestContext = requestContext;
	}
}
