package anetwork.channel.monitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import anetwork.channel.request.RequestConfig;

/**
 * Extra arguments of an exception report: the message, the exception and what the request was.
 */
public class ExceptionArgsBuilder {

	/**
	 * Any of t and request may be null; their keys are then left out.
	 */
	public static Map<String, String> build(String msg, Throwable t, RequestConfig request) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("msg", msg);
		if (t != null) {
			args.put("exception", t.toString());
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			args.put("stack", sw.toString());
		}
		if (request != null) {
			args.put("url", "" + request.getUrl());
			args.put("host", request.getHost());
			args.put("ip", request.getResolvedHost());
			args.put("port", request.getPortString());
			args.put("retryTimes", "" + request.getRetryCount());
		}
		return args;
	}
}
