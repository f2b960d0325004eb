package android.taobao.windvane.webview;

/**
 * What a resource fetch made for a web view needs to know of it: its user agent and the page it
 * shows.
 */
public class WebViewInfo {
	public String userAgent;
	public String pageUrl;

	public WebViewInfo(String userAgent, String pageUrl) {
		this.userAgent = userAgent;
		this.pageUrl = pageUrl;
	}
}
