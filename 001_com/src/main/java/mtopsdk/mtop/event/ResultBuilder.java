package mtopsdk.mtop.event;

import anetwork.channel.aidl.NetworkResponse;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.common.MtopResponse;

/**
 * 把网络层结果转换成MtopResponse. No answer (null or a negative status) gives
 * ANDROID_SYS_NETWORK_ERROR; an answer is parsed from its body, and a non-JSON body with an HTTP
 * error gives ANDROID_SYS_NETWORK_ERROR too.
 */
public class ResultBuilder {

	private static final String TAG = "mtopsdk.ResultBuilder";

	public static MtopResponse build(NetworkResponse networkResponse, Object context, MtopContext mtopContext) {
		MtopRequest request = mtopContext == null ? null : mtopContext.getMtopRequest();
		String api = request == null ? null : request.getApiName();
		String v = request == null ? null : request.getVersion();
		MtopResponse response;
		if (networkResponse == null || networkResponse.getStatusCode() < 0) {
			response = new MtopResponse(api, v, MtopResponse.NETWORK_ERROR, "网络错误");
			if (networkResponse != null) {
				response.setResponseCode(networkResponse.getStatusCode());
			}
		} else {
			response = new MtopResponse();
			response.setApi(api);
			response.setV(v);
			response.setResponseCode(networkResponse.getStatusCode());
			response.setHeaderFields(networkResponse.getHeaders());
			response.setBytes(networkResponse.getBytedata());
			if ("FAIL_SYS_FLOWLIMIT".equals(response.getRetCode()) && request != null) {
				FlowLimiter.lock(request.getApiKey());
			}
		}
		if (mtopContext != null) {
			mtopContext.setMtopResponse(response);
		}
		SdkLog.debug(TAG, "[build] " + response);
		return response;
	}

	/**
	 * The bytes as they go into the api cache; the reply is kept whole.
	 */
	public static byte[] build(byte[] bytes) {
		return bytes;
	}
}
