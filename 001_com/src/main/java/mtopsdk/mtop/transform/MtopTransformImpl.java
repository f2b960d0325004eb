/*
 * Turns an Mtop call into a network request and runs it either synchronously or asynchronously. A
 * per-API response cache and a flow-limit check sit in front of the network. Both transform paths
 * follow the same order: make sure the context has a NetworkStats, build the Request with
 * buildRequest, read the cache switch, try the cache, check flow limiting, then send through the
 * Network that getNetworkInstance picks. The single cacheStore field is shared by every call on
 * this instance: CacheListener listeners are registered on it, and successful synchronous
 * responses are written back into it. The sync path returns the parsed MtopResponse, and the async
 * path returns an ApiId that wraps the network future.
 */
package mtopsdk.mtop.transform;

import android.content.Context;
import android.os.Handler;

import anetwork.cache.CacheEvent;
import anetwork.channel.Network;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.Request;
import anetwork.channel.degrade.ChannelNetwork;
import anetwork.channel.http.HttpNetwork;

import java.util.Map;
import java.util.concurrent.Future;

import mtopsdk.common.util.SdkLog;
import mtopsdk.common.util.StringUtil2;
import mtopsdk.common.util.UTAdapter;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.cache.CacheListener;
import mtopsdk.mtop.cache.CacheParams;
import mtopsdk.mtop.cache.CacheStore;
import mtopsdk.mtop.cache.CacheStoreImpl;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.model.ApiCacheDo;
import mtopsdk.mtop.cache.util.CacheUtils;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.common.RequestContext;
import mtopsdk.mtop.config2.NetworkStats;
import mtopsdk.mtop.config2.RequestUtils;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.env.SwitchConfig;
import mtopsdk.mtop.env.SysConfig;
import mtopsdk.mtop.event.ApiId;
import mtopsdk.mtop.event.AsyncCallParams;
import mtopsdk.mtop.event.FlowLimiter;
import mtopsdk.mtop.event.MtopListener;
import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.event.ResultBuilder;
import mtopsdk.mtop.param.Param;
import mtopsdk.mtop.transform.converter.RequestConverter;

/**
 * Mtop引擎调用网络模块接口实现
 */

public class MtopTransformImpl implements MtopTransform {

	
	/**
	 * Shared by both transform paths and by buildCacheContext, so cache reads, listener
	 * registration and cache writes on this instance all go through this one store.
	 */
	private CacheStore cacheStore = new CacheStoreImpl(null);

	/*
	 * (non-Javadoc)
	 * @see mtopsdk.mtop.transform.MtopTransform#transformSync(mtopsdk.mtop.MtopContext, java.util.Map)
	 */
	@Override
	public MtopResponse transformSync(MtopContext mtopContext, Map<String, Param> mtopParams) {
		// Stats must exist before isApiCacheEnabled runs, because it records the cache flag only
		// when networkStats is non-null; the begin and end timing calls below also use it.
		if(mtopContext.networkStats==null){
			mtopContext.networkStats = new NetworkStats();
		}
		// The request can be null when the API type is not Api4, Spcode or Partner, and it is
		// still passed on to the cache and network calls.
		Request request = buildRequest(mtopContext, mtopParams);

		boolean apiCacheSwitchOpen = isApiCacheEnabled(mtopContext);
		if (SdkLog.isEnabled()) {
			SdkLog.debug("mtopsdk.MtopTransformImpl", "[syncTransform]apiCacheSwitchOpen=" + apiCacheSwitchOpen);
		}
		RequestContext requestContext = null;
		if (apiCacheSwitchOpen) {
			// buildCacheContext sets cancelled to true and only its cache preparation step can
			// clear it; when cleared, the cached responseData is returned and the network is never
			// called.
			requestContext = buildCacheContext(mtopContext, request, false);
			if (!requestContext.cancelled) {
				return requestContext.responseData;
			}
		}
		
		MtopRequest mtopRequest = mtopContext.getMtopRequest();
		String apiKey = mtopRequest.getApiKey();
		// Whitelisted API keys skip the flow limiter; any other locked key gets a locally built
		// failure response, which is reported to monitoring, without touching the network.
		if (!RequestUtils.getWhiteList().contains(apiKey) && FlowLimiter.isFlowLimited(apiKey, SysConfig.getAppKey())) {
			// apikey限流检查
			MtopResponse response = new MtopResponse(mtopRequest.getApiName(), mtopRequest.getVersion(),
					"ANDROID_SYS_API_FLOW_LIMIT_LOCKED", "API\u9650\u6d41\u9501\u5b9a");
			// commitpage monitor API限流次数
			UTAdapter.commitPage("mtop.mtopProxy.sync", 64390, response.toString());
			return response;
		}

		NetworkResponse networkResponse = null;
		// Any Throwable from the send is logged and reported but not rethrown, so networkResponse
		// stays null and ResultBuilder is still called with that null.
		try {
			mtopContext.networkStats.beginNetwork();
			Network network = getNetworkInstance(mtopContext);
			networkResponse = network.syncSend(request, mtopContext.getRequestParams());
			mtopContext.networkStats.endNetwork();
			if (networkResponse != null) {
				// Response bytes are recorded on the stats only when a response actually arrived.
				mtopContext.networkStats.setResponseData(networkResponse.getBytedata());
			}
		} catch (Throwable e) {
			SdkLog.error("mtopsdk.MtopTransformImpl", "[syncTransform] invoke network.syncSend error :", e);
			UTAdapter.commitPage("mtop.mtopProxy.sync", 64390, "[syncTransform] invoke network.syncSend error :" + e.toString());
		}

		mtopContext.networkStats.beginParse();
		MtopResponse mtopResponse = ResultBuilder.build(networkResponse, null, mtopContext);
		mtopContext.networkStats.endParse();
		// The cache is written only for a successful API result, with the switch on, and when the
		// store accepts the body; requestContext is non-null here because it is always built when
		// apiCacheSwitchOpen is true.
		if (mtopResponse.isApiSuccess() && apiCacheSwitchOpen && cacheStore.shouldCache(mtopResponse.getBytes())) {
			MtopListener listener = mtopContext.getListener();
			if (listener != null && listener instanceof CacheListener) {
				cacheStore.registerListener((CacheListener) listener);
			}
			// ResultBuilder processes the raw bytes, and the processed bytes replace the body, so
			// the cached response and the returned response carry the same data.
			byte[] bytes = ResultBuilder.build(mtopResponse.getBytes());//处理原始byte[]数据
			mtopResponse.setBytes(bytes);
			cacheStore.putCache(requestContext.getFullKey(), requestContext.getSimpleKey(), mtopResponse);
		}
		return mtopResponse;
	}

	/*
	 * (non-Javadoc)
	 * @see mtopsdk.mtop.transform.MtopTransform#transformAsync(mtopsdk.mtop.MtopContext, java.util.Map, android.os.Handler)
	 */
	@Override
	public ApiId transformAsync(MtopContext mtopContext, Map<String, Param> mtopParams, Handler handler) {
		// Same preparation as transformSync, except that the cache context is built with needRetry
		// set to true.
		if(mtopContext.networkStats==null){
			mtopContext.networkStats = new NetworkStats();
		}
		Request request = buildRequest(mtopContext, mtopParams);

		boolean apiCacheSwitchOpen = isApiCacheEnabled(mtopContext);
		if (SdkLog.isEnabled()) {
			SdkLog.debug("mtopsdk.MtopTransformImpl", "[asyncTransform]apiCacheSwitchOpen=" + apiCacheSwitchOpen);
		}
		RequestContext requestContext = null;
		if (apiCacheSwitchOpen) {
			requestContext = buildCacheContext(mtopContext, request, true);
			if (!requestContext.cancelled) {
				// When the cache is used, the ApiId carries a null future because no network task
				// is started.
				return new ApiId(null, mtopContext);
			}
		}
		
		MtopRequest mtopRequest = mtopContext.getMtopRequest();
		String apiKey = mtopRequest.getApiKey();
		if (!RequestUtils.getWhiteList().contains(apiKey) && FlowLimiter.isFlowLimited(apiKey, SysConfig.getAppKey())) {
			// apikey限流检查
			MtopResponse response = new MtopResponse(mtopRequest.getApiName(), mtopRequest.getVersion(),
					"ANDROID_SYS_API_FLOW_LIMIT_LOCKED", "API\u9650\u6d41\u9501\u5b9a");
			// Unlike the sync path, the limit response is stored on the context instead of being
			// returned and no monitoring page is committed; the caller gets an ApiId with a null
			// future.
			mtopContext.setMtopResponse(response);
			return new ApiId(null, mtopContext);
		}
		
		Future<NetworkResponse> future = null;
		// When non-null, these parameters carry the shared stats and a CacheParams (the cache
		// switch plus the request context) into asyncSend; when null, neither is attached and no
		// listener is registered.
		AsyncCallParams asyncCallParams = RequestUtils.buildRequestContext(mtopContext);
		if (asyncCallParams != null) {
			asyncCallParams.networkStats = mtopContext.networkStats;
			MtopListener listener = mtopContext.getListener();
			if (listener != null && listener instanceof CacheListener) {
				cacheStore.registerListener((CacheListener) listener);
			}
			// requestContext is null when the cache switch is off, and CacheParams receives both
			// values as they are.
			CacheParams cacheParams = new CacheParams(apiCacheSwitchOpen, requestContext);
			asyncCallParams.cacheParams = cacheParams;
		}
		try {
			mtopContext.networkStats.beginNetwork();
			Network network = getNetworkInstance(mtopContext);
			future = network.asyncSend(request, mtopContext.getRequestParams(), handler, asyncCallParams);
		} catch (Exception e) {
			SdkLog.error("mtopsdk.MtopTransformImpl", "[asyncTransform] invoke network.asyncSend error :", e);
			UTAdapter.commitPage("mtop.mtopProxy.async", 64390, "[asyncTransform] invoke network.asyncSend error :" + e.toString());
		}
		return new ApiId(future, mtopContext);
	}

	/*
	 * (non-Javadoc)
	 * @see mtopsdk.mtop.transform.MtopTransform#buildRequest(mtopsdk.mtop.MtopContext, java.util.Map)
	 */
	@Override
	public Request buildRequest(MtopContext mtopContext, Map<String, Param> mtopParams) {
		Request request = null;
		if (mtopContext != null && mtopParams != null) {
			// Only Api4, Spcode and Partner types are converted, each through a fresh
			// RequestConverter; any other type, or a null context or parameter map, gives null.
			switch (mtopContext.getApiType()) {
			case Api4:
			case Spcode:
			case Partner:
				request = new RequestConverter().convert(mtopContext, mtopParams);
				break;
			default:
				break;
			}
		}
		return request;
	}

	private RequestContext buildCacheContext(MtopContext mtopContext, Request request, boolean needRetry) {
		RequestContext requestContext = new RequestContext(mtopContext, request, cacheStore);
		// The context starts as cancelled, so callers go on to the network unless the cache
		// preparation below clears it.
		requestContext.cancelled = true;
		requestContext.needRetry = needRetry;
		// Lookup and timing happen only when the store accepts this request and listener for
		// caching; otherwise the context comes back still cancelled and without a cachedResponse.
		if (cacheStore.shouldUseCache(request, mtopContext.getListener())) {
			String fullKey = requestContext.getFullKey();
			String simpleKey = requestContext.getSimpleKey();
			long gmtStart = System.currentTimeMillis();
			requestContext.cachedResponse = cacheStore.getCache(fullKey, simpleKey);
			//缓存读取耗时
			CacheEvent cacheEvent = new CacheEvent();
			// The read time covers getCache alone; for example, a start at 1000 ms and an end at
			// 1012 ms gives a readTimeCost of 12.
			cacheEvent.readTimeCost = System.currentTimeMillis()-gmtStart;
			cacheEvent.isRead = true;
			requestContext.cacheEvent = cacheEvent;
			
			CacheUtils.prepareCacheContext(requestContext);
		}
		return requestContext;
	}

	/**
	 * 判断该api的apiCacheDo是否开启缓存
	 */
	private boolean isApiCacheEnabled(MtopContext mtopContext) {
		ApiCacheDo apiCache = CacheConfigManager.getInstance().getApiCacheDo(mtopContext.getMtopRequest().getApiKey());
		// Caching is on only when a config entry exists for the API key and its cache flag is
		// true; a missing entry counts as off.
		boolean apiEnabled = (apiCache != null && apiCache.cache);
		if (mtopContext.networkStats != null) {
			mtopContext.networkStats.setCacheEnabled(apiEnabled);
		}
		return apiEnabled;
	}

	/**
	 * 获取网络实例
	 * @param mtopContext MtopContext
	 * @return {@link anetwork.channel.Network}
	 */
	private Network getNetworkInstance(MtopContext mtopContext){
		// A new Network instance is created on every call, using the application context from the
		// environment.
		Context context = MtopEnvironment.getInstance().getContext();
		Network network = null;
		// With SPDY off globally, plain HTTP is always used. With SPDY on, a request falls back to
		// HTTP only when its own config sets spdy to false, compared case-insensitively (so
		// "FALSE" also counts). Anything else, including a blank or missing value, uses
		// ChannelNetwork.
		if(SwitchConfig.getInstance().isSpdyEnabled() == false){
			network = new HttpNetwork(context);
			SdkLog.debug("mtopsdk.MtopTransformImpl","[getNetworkInstance]HttpNetwork");
		}else {
			MtopNetworkProp networkProp = mtopContext.networkProp;
			// 仅当请求配置中spdy明确为false时才使用HttpNetwork
			if (networkProp != null && networkProp.config != null && StringUtil2.isNotBlank(networkProp.config.getConfigItem("spdy"))
					&& "false".equalsIgnoreCase(networkProp.config.getConfigItem("spdy"))) {
				network = new HttpNetwork(context);
				SdkLog.debug("mtopsdk.MtopTransformImpl","[getNetworkInstance]HttpNetwork");
			}else{
				network = new ChannelNetwork(context);
				SdkLog.debug("mtopsdk.MtopTransformImpl","[getNetworkInstance]DegradableNetwork");
			}
		}
		return network;
	}
}
