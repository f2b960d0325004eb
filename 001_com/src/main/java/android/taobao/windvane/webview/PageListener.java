package android.taobao.windvane.webview;

/**
 * Told when a WVWebView starts and finishes a page (through WVWebViewClient).
 */
public interface PageListener {
	void onPageStarted(WVWebView view, String url);

	void onPageFinished(WVWebView view, String url);
}
