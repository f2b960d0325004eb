package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.WVWebView;

/**
 * JS 插件基类. A page calls a plugin as WindVane.call("Name", "action", params, success,
 * failure); the bridge makes one instance per web view, initializes it and hands each call to
 * execute on the main thread.
 */
public abstract class JsBridgePlugin {

	/** The context of the web view, usually its activity. */
	public Context mContext;

	/** The web view this instance serves. */
	public WVWebView mWebView;

	public void initialize(Context context, WVWebView webView) {
		this.mContext = context;
		this.mWebView = webView;
	}

	/**
	 * Runs one call from the page.
	 *
	 * @param action   the method the page named
	 * @param params   the page's parameters, usually a JSON object's text
	 * @param callback answers the page; call it once
	 * @return false when this plugin has no such action (the bridge then answers HY_NO_HANDLER)
	 */
	public abstract boolean execute(String action, String params, CallbackContext callback);

	/**
	 * The host activity's onActivityResult, passed on by WVWebView.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	/**
	 * The web view is going away.
	 */
	public void onDestroy() {
	}
}
