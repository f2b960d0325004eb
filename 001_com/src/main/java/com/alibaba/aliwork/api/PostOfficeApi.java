/*
 * Asks the forwarding service for a user's valid packets. It builds a GET URL from fixed routing
 * fields plus a JSON "parameters" string, then sends it with ApiFacade's OkHttp client directly
 * instead of a facade helper. ApiCallbackAdapter wraps the handler for the asynchronous reply.
 */
package com.alibaba.aliwork.api;

import com.alibaba.aliwork.api.base.ApiSupport;
import com.alibaba.aliwork.framework.domains.postoffice.PacketInfoDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.aliwork.framework.netutil.RequestUtil;
import com.alibaba.work.android.define.ServerConfig;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PostOfficeApi extends ApiSupport {

	public static void getPacketInfo(String accountEmail, String postId, ResultHandler<PacketInfoDomainResult> handler) {
		String method = "ParketInInterface";
		Map<String, String> params = new HashMap<String, String>();
		params.put("target", method);
		// The literal string "null" is sent, not an absent value.
		params.put("authParameters", "null");
		params.put("source", "mobile_xyj");
		params.put("authkey", "YOUR_AUTH_KEY");
		params.put("scweb_format", "none");
		// Email and post id are pasted into the JSON text without escaping, so neither may contain
		// a quote or backslash; email "x" and postId "7" give
		// {"way":"GetAllMyValidPacket","email":"x","postid":"7"}.
		String p = "{\"way\":\"GetAllMyValidPacket\",\"email\":\""+accountEmail+"\",\"postid\":\""+postId+"\"}";
		params.put("parameters", p);
		// Every field goes into the query string of ServerConfig.forwardUrl, and no session tokens
		// are added.
		String url = RequestUtil.appendParams(ServerConfig.forwardUrl, params);
		com.squareup.okhttp.Request request = new Request.Builder().url(url).get().build();
		ApiFacade.getClient().newCall(request).enqueue(new ApiCallbackAdapter<PacketInfoDomainResult>(handler));
	}
}
