/*
 * Tracks the device's network type and APN kind in static fields, kept current by a connectivity
 * broadcast receiver that queues NetworkStatusTask on the shared executor. init must run with a
 * non-null context; it registers the receiver and starts the first refresh. Until that refresh
 * finishes, readers see NONE and "other". Proxy queries combine this state with the platform
 * default proxy before Honeycomb, or with JVM proxy system properties from Honeycomb on.
 */
package anetwork.channel.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;

import mtopsdk.common.util.StringUtil2;

public class NetworkStatusHelper {
	static Context context = null;

	/**
	 * 网络类型
	 */
	public static enum NetType {
		/**
		 * NONE means not yet determined or an unrecognized mobile class; NO means no connected
		 * network.
		 */
		NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI;

		/**
		 * 是否属于2G移动网络
		 */
		public boolean isMobile() {
			// Only the three 2G types count, so G3 and G4 return false.
			return (this == GPRS || this == CDMA || this == EDGE);
		}
		
		public String getDisplayName(){
			// GPRS, CDMA and EDGE display as "2G", G3 as "3G", G4 as "4G", and the rest by
			// constant name, for example "WIFI".
			return isMobile()? "2G": this == G3 ? "3G": (this == G4 ? "4G":toString());
		}
	}

	static String apnType = "other";// net wap other
	static NetType networkType = NetType.NONE; // 默认

	private static BroadcastReceiver receiver = new NetworkChangeReceiver();// 广播接收者，接收网络变化广播

	private static boolean initialized = false;

	/**
	 * The flag makes repeat calls no-ops; the static context is stored only after the refresh is
	 * submitted, so getSystemProxy returns null before this completes.
	 */
	public static synchronized void init(Context context) {
		if (!initialized && context != null) {
			initialized = true;
			registerReceiver(context);
			refreshNetworkStatus(context);
			NetworkStatusHelper.context = context;
		}
	}

	public static NetType getNetworkType() {
		return networkType;
	}

	/**
	 * 是否有代理可用(2G-wap接入、wifi proxy)
	 */
	public static boolean isProxyAvailable() {
		// True for Wi-Fi with a resolvable proxy, or a 2G type with a wap APN; 3G or 4G with a wap
		// APN gives false.
		return (networkType == NetType.WIFI && getWifiProxy() != null)
				|| (networkType.isMobile() && apnType.equals("wap"));
	}

	/**
	 * 代理接入方式 wap 2G apn代理模式  proxy wifi代理模式
	 */
	public static String getProxyType() {
		// Same tests in the same order as isProxyAvailable, returning "proxy", "wap", or an empty
		// string when neither holds.
		return (networkType == NetType.WIFI && getWifiProxy() != null) ? "proxy"
				: (networkType.isMobile() && apnType.equals("wap")) ? "wap" : "";
	}

	/**
	 * 注册网络变化监听器
	 */
	private static void registerReceiver(Context context) {
		if (context == null) {
			return;
		}
		// Holds the context's monitor, the same one NetworkStatusTask takes while querying
		// connectivity.
		synchronized (context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			try {
				// A registration failure is printed and swallowed, and init still stays marked as
				// done.
				context.registerReceiver(receiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在线程池中异步刷新当前网络状态
	 */
	public static void refreshNetworkStatus(Context context) {
		NetworkStatusTask task = new NetworkStatusTask(context);
		// Returns at once; networkType and apnType change later on a pool thread.
		NetworkExecutors.getExecutor().submit(task);
	}

	/**
	 * 获取当前系统代理(2.x 仅限移动网络)
	 */
	public static HttpHost getSystemProxy() {
		HttpHost proxy = null;
		if (context != null) {
			// Before Honeycomb the proxy comes from android.net.Proxy and only while the active
			// network is mobile; later it comes from the https proxy system properties whatever
			// the network type.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {// 2.x
				NetworkInfo info = null;
				try {
					ConnectivityManager connectivity = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					info = connectivity.getActiveNetworkInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (info != null && info.isAvailable()
						&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String defaultProxyHost = android.net.Proxy
							.getDefaultHost();
					int defaultProxyPort = android.net.Proxy.getDefaultPort();

					if (defaultProxyHost != null) {
						proxy = new HttpHost(defaultProxyHost, defaultProxyPort);
					}
				}
			} else {
				String proxyAddress = System.getProperty("https.proxyHost");
				String portStr = System.getProperty("https.proxyPort");
				if (!TextUtils.isEmpty(proxyAddress)) {
					try {
						// A missing or non-numeric port throws NumberFormatException, which is
						// swallowed, so the result stays null even with a host set.
						int proxyPort = Integer.parseInt(portStr);
						proxy = new HttpHost(proxyAddress, proxyPort);
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		return proxy;
	}

	/**
	 * 获取当前系统的wifi代理
	 */
	public static HttpHost getWifiProxy() {
		HttpHost proxy = null;
		// Only Wi-Fi yields a proxy here, and this reads the http.* properties whereas
		// getSystemProxy reads https.*.
		if (networkType == NetType.WIFI) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {// 2.x
				String defProxyHost = android.net.Proxy.getDefaultHost();
				int defProxyPort = android.net.Proxy.getDefaultPort();

				if (defProxyHost != null) {
					proxy = new HttpHost(defProxyHost, defProxyPort);
				}
			} else {
				try {
					// The port is parsed before the host is checked, so a missing port returns
					// null even when a host is present.
					int port = Integer.parseInt(System
							.getProperty("http.proxyPort"));
					String proxyName = System.getProperty("http.proxyHost");
					if (!StringUtil2.isEmpty(proxyName)) {
						proxy = new HttpHost(proxyName, port);
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return proxy;
	}
}
