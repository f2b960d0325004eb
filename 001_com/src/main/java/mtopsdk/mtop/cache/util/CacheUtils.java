package mtopsdk.mtop.cache.util;

import anetwork.cache.RpcCache;

import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;
import mtopsdk.mtop.common.RequestContext;

/**
 * 缓存上下文处理
 */
public class CacheUtils {

    /**
     * A cache hit answers the request: responseData is built from the cached bytes and cancelled
     * is cleared, so no network call is made.
     */
    public static void prepareCacheContext(RequestContext requestContext) {
        RpcCache cache = requestContext.cachedResponse;
        if (cache == null || cache.data == null) {
            return;
        }
        MtopRequest request = requestContext.getMtopContext().getMtopRequest();
        MtopResponse response = new MtopResponse();
        response.setApi(request.getApiName());
        response.setV(request.getVersion());
        response.setResponseCode(200);
        response.setHeaderFields(cache.headers);
        response.setBytes(cache.data);
        if (response.isApiSuccess()) {
            requestContext.responseData = response;
            requestContext.getMtopContext().setMtopResponse(response);
            requestContext.cancelled = false;
        }
    }
}
