package android.taobao.windvane.connect;

import android.taobao.windvane.connect.api.ApiRequest;
import android.taobao.windvane.connect.api.JsonParser;

/**
 * The address form of the config API: host + "/wvconfig/" + the request's api, with its other
 * fields as query parameters. The host is the server the app talks to (system property
 * "aliwork.server", by default the stand-in server on this machine).
 */
public class ApiResponse implements JsonParser.UrlForm {

	public static final String DEFAULT_HOST = "http://127.0.0.1:8780";

	@Override
	public String toUrl(ApiRequest request) {
		String host = System.getProperty("aliwork.server", DEFAULT_HOST);
		while (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		StringBuilder url = new StringBuilder(host).append("/wvconfig/");
		String api = request.get("api");
		url.append(api == null ? "" : api);
		String query = request.toQuery("api");
		if (query.length() > 0) {
			url.append('?').append(query);
		}
		return url.toString();
	}
}
