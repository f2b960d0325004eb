/*
 * Each callback acts only when the view is a WVWebView and otherwise falls through to
 * WebViewClient's defaults. Page start stores the URL on the view and tells its PageListener; page
 * finish asks for the bridge script first, then tells the listener.
 */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.taobao.windvane.cache.CacheRegistry;
import android.taobao.windvane.cache.UrlCache;
import android.taobao.windvane.jsbridge.JsBridge;
import android.taobao.windvane.util.LogUtil2;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 容器的 WebViewClient: takes hybrid:// bridge URLs, defines window.WindVane after each page,
 * serves resources from the URL cache when one is set (CacheRegistry) and refuses pages whose
 * certificate fails. Subclasses that override a method call super to keep these.
 */
public class WVWebViewClient extends WebViewClient {
	private static final String TAG = "WVWebViewClient";

	protected Context mContext;

	public WVWebViewClient(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (view instanceof WVWebView && url != null && url.startsWith(JsBridge.SCHEME + "://")) {
			WVWebView webView = (WVWebView) view;
			if (webView.isJsBridgeEnabled()) {
				webView.getJsBridge().handleUrl(url);
			}
			// Bridge URLs are consumed even with the bridge off, so the WebView does not navigate
			// to them.
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (view instanceof WVWebView) {
			WVWebView webView = (WVWebView) view;
			// Redirects and link clicks reach here without loadUrl, so this keeps getCurrentUrl
			// current for cache lookups.
			webView.setCurrentUrl(url);
			if (webView.getPageListener() != null) {
				webView.getPageListener().onPageStarted(webView, url);
			}
		}
		super.onPageStarted(view, url, favicon);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		if (view instanceof WVWebView) {
			WVWebView webView = (WVWebView) view;
			// A destroyed view gets no script.
			if (webView.isJsBridgeEnabled() && !webView.isDestroyed()) {
				// evaluateJavascript exists from KitKat on; older systems load a javascript: URL,
				// which WVWebView.loadUrl keeps out of currentUrl.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript(JsBridge.BOOTSTRAP_JS, null);
				} else {
					webView.loadUrl("javascript:" + JsBridge.BOOTSTRAP_JS);
				}
			}
			if (webView.getPageListener() != null) {
				webView.getPageListener().onPageFinished(webView, url);
			}
		}
		super.onPageFinished(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		UrlCache cache = CacheRegistry.getCache();
		if (cache != null && view instanceof WVWebView && cache.isEnabled() && cache.isCacheable(url)) {
			try {
				// The view's page URL goes along with the resource URL.
				return cache.shouldInterceptRequest(view, url, ((WVWebView) view).getCurrentUrl());
			} catch (RuntimeException e) {
				LogUtil2.error(TAG, "cache failed for " + url + ": " + e);
			}
		}
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		LogUtil2.error(TAG, "ssl error, page refused: " + error);
		// Cancelling stops the load; this client lets no certificate error through.
		handler.cancel();
	}
}
