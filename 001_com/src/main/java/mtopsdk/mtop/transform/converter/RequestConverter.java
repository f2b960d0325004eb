/*
 * Builds the network request for one gateway call. The SDK properties are added to the parameters,
 * the url becomes the gateway, or the custom host, plus the lowercased api name and version, and
 * the unit rules may rewrite it. The method, retries, redirect, timeouts and headers then come
 * from the context's network prop. It returns null when no valid url results.
 */
package mtopsdk.mtop.transform.converter;

import anetwork.channel.NameValue;
import anetwork.channel.Request;
import anetwork.channel.request.RequestImpl;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.MtopContext;
import mtopsdk.mtop.common.HttpMethod;
import mtopsdk.mtop.common.MtopRequest;
import mtopsdk.mtop.env.MtopEnvironment;
import mtopsdk.mtop.event.MtopNetworkProp;
import mtopsdk.mtop.param.Param;

/**
 * 网关请求: {gateway}{api}/{v}/ with the params in the query (GET) or as the form body (POST).
 * A custom host in the network prop replaces the gateway.
 */
public class RequestConverter extends NetworkConverter {

	@Override
	public Request convert(MtopContext mtopContext, Map<String, Param> mtopParams) {
		MtopRequest mtopRequest = mtopContext.getMtopRequest();
		MtopNetworkProp networkProp = mtopContext.getNetworkProp();
		// This runs before toNetworkParams, so whatever it puts into mtopParams is sent with the
		// request.
		addMtopsdkProperties(mtopParams);
		String gateway = MtopEnvironment.getInstance().getGatewayUrl();
		// An empty custom host is treated like no custom host.
		if (networkProp.customHost != null && networkProp.customHost.length() > 0) {
			gateway = networkProp.getProtocol().getPrefix() + networkProp.customHost + "/gw/";
		}
		// Example: api "MTOP.Foo.Get" with version "1.0" gives gateway + "mtop.foo.get/1.0/".
		// Locale.US keeps the lowercasing independent of the device language, such as Turkish
		// dotless i.
		String baseUrl = gateway + mtopRequest.getApiName().toLowerCase(Locale.US) + "/" + mtopRequest.getVersion().toLowerCase(Locale.US) + "/";
		List<NameValue> params = toNetworkParams(mtopParams);
		// The request uses GET when the prop names no method.
		HttpMethod method = networkProp.getMethod() == null ? HttpMethod.GET : networkProp.getMethod();
		URL url = initUrl(baseUrl, null);
		url = replaceUnitUrl(url, mtopRequest.getApiName(), mtopRequest.getVersion());
		// The caller gets null and must not send anything.
		if (url == null) {
			SdkLog.error("mtopsdk.RequestConverter", "[convert] bad gateway url " + baseUrl);
			return null;
		}
		RequestImpl request = new RequestImpl(url);
		request.setMethod(method.getValue());
		request.setParams(params);
		request.setRetryTimes(networkProp.getRetryTime());
		request.setRedirectEnabled(networkProp.isAutoRedirect());
		request.setConnectTimeout(networkProp.connectTimeout);
		request.setReadTimeout(networkProp.readTimeout);
		Map<String, String> headers = new HashMap<String, String>();
		if (networkProp.getRequestHeaders() != null) {
			// The prop headers are copied into a new map, so the unit header is added only to this
			// request and not to the prop.
			headers.putAll(networkProp.getRequestHeaders());
		}
		addUnitHeader(headers);
		request.setHeaders(toHeaders(headers));
		setSslCallback(request, mtopContext);
		return request;
	}
}
