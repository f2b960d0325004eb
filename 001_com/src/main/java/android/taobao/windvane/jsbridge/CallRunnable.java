/*
 * JsBridge.call posts one of these to its main-looper handler when a page's call arrives off the
 * main thread, and run hands the captured fields unchanged to callMethod.
 */
package android.taobao.windvane.jsbridge;

/**
 * Carries a page's call over to the main thread.
 */
class CallRunnable implements Runnable {
	private final JsBridge bridge;
	private final String plugin;
	private final String action;
	private final String params;
	private final String token;

	CallRunnable(JsBridge bridge, String plugin, String action, String params, String token) {
		this.bridge = bridge;
		this.plugin = plugin;
		this.action = action;
		this.params = params;
		this.token = token;
	}

	@Override
	public void run() {
		// Not run if JsBridge.destroy clears the handler's queue first.
		bridge.callMethod(plugin, action, params, token);
	}
}
