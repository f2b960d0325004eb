package anetwork.channel.status;

import java.util.List;
import java.util.Map;

import android.webkit.CookieManager;

import mtopsdk.common.util.SdkLog;

/**
 * Takes what a response's headers leave behind for later requests: its cookies go into the
 * CookieManager that RequestConfig reads them back from.
 */
public class HeaderRecorder {

	/**
	 * Keys are compared without case; a null url or map records nothing.
	 */
	public static void record(String url, Map<String, List<String>> headers) {
		if (url == null || headers == null) {
			return;
		}
		try {
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				if ("set-cookie".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
					CookieManager cookieManager = CookieManager.getInstance();
					for (String cookie : entry.getValue()) {
						cookieManager.setCookie(url, cookie);
					}
				}
			}
		} catch (Throwable e) {
			SdkLog.warn("ANet.HeaderRecorder", "record cookies of " + url + " failed", e);
		}
	}
}
