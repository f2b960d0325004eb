package android.taobao.windvane.jsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 回调页面: answers one call from the page by running its success or failure function through
 * window.WindVane.onSuccess / onFailure. May be used from any thread; the script runs on the
 * main thread.
 */
public class CallbackContext {
	private static final String TAG = "CallbackContext";

	private final WVWebView webView;
	private final String token;

	public CallbackContext(WVWebView webView, String token) {
		this.webView = webView;
		this.token = token;
	}

	public WVWebView getWebView() {
		return webView;
	}

	public String getToken() {
		return token;
	}

	public void success() {
		success(new WVResult(WVResult.SUCCESS));
	}

	/**
	 * @param data a JSON text handed to the page as is; other text goes as a string, "" as {}
	 */
	public void success(String data) {
		callback("onSuccess", toJs(data));
	}

	public void success(WVResult result) {
		if (result.getResult() == null) {
			result.setResult(WVResult.SUCCESS);
		}
		callback("onSuccess", result.toJsonString());
	}

	public void error() {
		error(new WVResult(WVResult.FAIL));
	}

	public void error(String data) {
		callback("onFailure", toJs(data));
	}

	public void error(WVResult result) {
		if (result.getResult() == null) {
			result.setResult(WVResult.FAIL);
		}
		callback("onFailure", result.toJsonString());
	}

	private static String toJs(String data) {
		if (TextUtils.isEmpty(data)) {
			return "{}";
		}
		String trimmed = data.trim();
		if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
			try {
				JSONTokener tokener = new JSONTokener(trimmed);
				Object value = tokener.nextValue();
				if (!tokener.more()) {
					return value.toString();
				}
			} catch (JSONException e) {
				// not JSON: handed to the page as a string below
			}
		}
		return JSONObject.quote(data);
	}

	private void callback(String function, String data) {
		if (webView == null) {
			return;
		}
		final String script = "window.WindVane&&window.WindVane." + function + "("
				+ JSONObject.quote(token == null ? "" : token) + "," + data + ");";
		if (LogUtil2.isDebug()) {
			LogUtil2.debug(TAG, script);
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run(script);
		} else {
			new Handler(Looper.getMainLooper()).post(new ScriptRunnable(this, script));
		}
	}

	void run(String script) {
		if (webView.isDestroyed()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.evaluateJavascript(script, null);
		} else {
			webView.loadUrl("javascript:" + script);
		}
	}
}
