package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardPushCenter;
import android.taobao.windvane.standardmodal.WVStandardSessionCenter;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.webview.WVWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件注册表: the names pages call plugins by. The standard push and session plugins are there
 * from the start; the app adds its own with registerPlugin. A later registration of a name
 * replaces the earlier one.
 */
public class PluginRegistry {
	private static final String TAG = "PluginRegistry";

	private static final Map<String, Class<? extends JsBridgePlugin>> plugins =
			new HashMap<String, Class<? extends JsBridgePlugin>>();

	static {
		registerPlugin("WVStandardPushCenter", WVStandardPushCenter.class);
		registerPlugin("WVStandardSessionCenter", WVStandardSessionCenter.class);
	}

	public static synchronized void registerPlugin(String name, Class<? extends JsBridgePlugin> plugin) {
		if (name != null && plugin != null) {
			plugins.put(name, plugin);
		}
	}

	public static synchronized void unregisterPlugin(String name) {
		plugins.remove(name);
	}

	public static synchronized Class<? extends JsBridgePlugin> getPlugin(String name) {
		return name == null ? null : plugins.get(name);
	}

	/**
	 * A new, initialized instance of the plugin named name, or null when there is none or it
	 * can't be made (a plugin needs a public constructor without arguments).
	 */
	public static JsBridgePlugin createPlugin(String name, Context context, WVWebView webView) {
		Class<? extends JsBridgePlugin> cls = getPlugin(name);
		if (cls == null) {
			return null;
		}
		try {
			JsBridgePlugin plugin = cls.newInstance();
			plugin.initialize(context, webView);
			return plugin;
		} catch (InstantiationException e) {
			LogUtil2.error(TAG, "can't create plugin " + name + ": " + e);
		} catch (IllegalAccessException e) {
			LogUtil2.error(TAG, "can't create plugin " + name + ": " + e);
		}
		return null;
	}
}
