package android.taobao.windvane.jsbridge;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 桥: takes a page's plugin calls to the plugins of one web view. A page calls
 * window.WindVane.call(plugin, action, params, success, failure) (defined by BOOTSTRAP_JS, which
 * WVWebViewClient runs after each page); the call reaches call() through the JavaScript
 * interface INTERFACE_NAME, or, without it, as a "hybrid://Plugin:token/action?params" URL
 * (handleUrl). Plugins run on the main thread, one instance per name and web view.
 */
public class JsBridge {
	private static final String TAG = "JsBridge";

	public static final String INTERFACE_NAME = "__windvane__";
	public static final String SCHEME = "hybrid";

	public static final String BOOTSTRAP_JS = "(function(){"
			+ "if(window.WindVane&&window.WindVane.__bridge)return;"
			+ "var cbs={},seq=0;"
			+ "window.WindVane={__bridge:true,"
			+ "call:function(obj,method,param,success,failure){"
			+ "var token=String(++seq);cbs[token]={s:success,f:failure};"
			+ "var p=typeof param==='string'?param:JSON.stringify(param||{});"
			+ "if(window." + INTERFACE_NAME + "){window." + INTERFACE_NAME + ".call(obj,method,p,token);}"
			+ "else{location.href='" + SCHEME + "://'+obj+':'+token+'/'+method+'?'+encodeURIComponent(p);}},"
			+ "onSuccess:function(token,data){var c=cbs[token];delete cbs[token];if(c&&c.s)c.s(data);},"
			+ "onFailure:function(token,data){var c=cbs[token];delete cbs[token];if(c&&c.f)c.f(data);}"
			+ "};})();";

	private final WVWebView webView;
	private final Map<String, JsBridgePlugin> instances = new LinkedHashMap<String, JsBridgePlugin>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public JsBridge(WVWebView webView) {
		this.webView = webView;
	}

	/**
	 * The page's entry (JavaScript interface); may come on any thread.
	 */
	@JavascriptInterface
	public void call(String plugin, String action, String params, String token) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callMethod(plugin, action, params, token);
		} else {
			handler.post(new CallRunnable(this, plugin, action, params, token));
		}
	}

	/**
	 * Runs a "hybrid://Plugin:token/action?params" URL. False for any other URL.
	 */
	public boolean handleUrl(String url) {
		if (url == null || !url.startsWith(SCHEME + "://")) {
			return false;
		}
		String rest = url.substring(SCHEME.length() + 3);
		int slash = rest.indexOf('/');
		if (slash < 0) {
			return true;
		}
		String head = rest.substring(0, slash);
		String tail = rest.substring(slash + 1);
		String plugin = head;
		String token = "";
		int colon = head.indexOf(':');
		if (colon >= 0) {
			plugin = head.substring(0, colon);
			token = head.substring(colon + 1);
		}
		String action = tail;
		String params = "{}";
		int q = tail.indexOf('?');
		if (q >= 0) {
			action = tail.substring(0, q);
			params = Uri.decode(tail.substring(q + 1));
		}
		callMethod(plugin, action, params, token);
		return true;
	}

	/**
	 * Runs one call on the calling (main) thread and answers HY_NO_HANDLER when no plugin takes
	 * it.
	 */
	public void callMethod(String plugin, String action, String params, String token) {
		CallbackContext callback = new CallbackContext(webView, token);
		if (LogUtil2.isDebug()) {
			LogUtil2.debug(TAG, "call " + plugin + "." + action + " " + params);
		}
		JsBridgePlugin instance = getPlugin(plugin);
		if (instance == null || TextUtils.isEmpty(action)) {
			callback.error(new WVResult(WVResult.NO_METHOD));
			return;
		}
		boolean handled;
		try {
			handled = instance.execute(action, params == null ? "" : params, callback);
		} catch (RuntimeException e) {
			LogUtil2.error(TAG, plugin + "." + action + " failed: " + e);
			callback.error(new WVResult(WVResult.FAIL));
			return;
		}
		if (!handled) {
			callback.error(new WVResult(WVResult.NO_METHOD));
		}
	}

	/**
	 * This web view's instance of the plugin named name, made on first use; null when no plugin
	 * has that name.
	 */
	public synchronized JsBridgePlugin getPlugin(String name) {
		if (name == null) {
			return null;
		}
		JsBridgePlugin instance = instances.get(name);
		if (instance == null) {
			instance = PluginRegistry.createPlugin(name, webView.getContext(), webView);
			if (instance != null) {
				instances.put(name, instance);
			}
		}
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		for (JsBridgePlugin plugin : snapshot()) {
			plugin.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void destroy() {
		for (JsBridgePlugin plugin : snapshot()) {
			plugin.onDestroy();
		}
		synchronized (this) {
			instances.clear();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private synchronized List<JsBridgePlugin> snapshot() {
		return new ArrayList<JsBridgePlugin>(instances.values());
	}
}
