package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.JsBridge;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 容器 WebView: a WebView with JavaScript and DOM storage on, the JS bridge (JsBridge) and a
 * WVWebViewClient. The host activity passes its onActivityResult on through onActivityResult,
 * so plugins that started an activity get the result.
 */
public class WVWebView extends WebView {

	private JsBridge jsBridge;
	private boolean jsBridgeEnabled = false;
	private PageListener pageListener;
	private volatile String currentUrl;
	private volatile String userAgent;
	private boolean destroyed = false;

	public WVWebView(Context context) {
		super(context);
		init();
	}

	public WVWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WVWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		userAgent = settings.getUserAgentString();
		jsBridge = new JsBridge(this);
		setJsBridgeEnabled(true);
		setWebViewClient(new WVWebViewClient(getContext()));
	}

	public JsBridge getJsBridge() {
		return jsBridge;
	}

	/**
	 * With the bridge off, pages can't reach plugins through the JavaScript interface or
	 * hybrid:// URLs.
	 */
	public void setJsBridgeEnabled(boolean enabled) {
		if (enabled == jsBridgeEnabled) {
			return;
		}
		jsBridgeEnabled = enabled;
		if (enabled) {
			addJavascriptInterface(jsBridge, JsBridge.INTERFACE_NAME);
		} else {
			removeJavascriptInterface(JsBridge.INTERFACE_NAME);
		}
	}

	public boolean isJsBridgeEnabled() {
		return jsBridgeEnabled;
	}

	public void setPageListener(PageListener listener) {
		this.pageListener = listener;
	}

	PageListener getPageListener() {
		return pageListener;
	}

	/**
	 * The page last loaded or started; readable from any thread (unlike getUrl).
	 */
	public String getCurrentUrl() {
		return currentUrl;
	}

	void setCurrentUrl(String url) {
		this.currentUrl = url;
	}

	public WebViewInfo getWebViewInfo() {
		return new WebViewInfo(userAgent, currentUrl);
	}

	@Override
	public void loadUrl(String url) {
		if (url != null && !url.startsWith("javascript:")) {
			currentUrl = url;
		}
		super.loadUrl(url);
	}

	/**
	 * Keeps the user agent for resource fetches made off the main thread.
	 */
	public void setUserAgent(String ua) {
		getSettings().setUserAgentString(ua);
		userAgent = getSettings().getUserAgentString();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		jsBridge.onActivityResult(requestCode, resultCode, intent);
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void destroy() {
		if (destroyed) {
			return;
		}
		destroyed = true;
		jsBridge.destroy();
		pageListener = null;
		super.destroy();
	}
}
