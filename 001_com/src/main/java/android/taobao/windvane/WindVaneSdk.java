package android.taobao.windvane;

import android.content.Context;

/**
 * WindVane 全局环境: the application context the web container's helpers use, the name of the
 * app using it and the server mode. init keeps the first context it is given.
 */
public class WindVaneSdk {

	/** Server modes */
	public static final int MODE_ONLINE = 0;
	public static final int MODE_PRE = 1;
	public static final int MODE_DAILY = 2;

	private static Context context;
	private static String appName;
	private static int mode = MODE_ONLINE;

	public static synchronized void init(Context ctx, String name, int envMode) {
		if (ctx != null && context == null) {
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
		if (name != null) {
			appName = name;
		}
		mode = envMode;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppName() {
		return appName;
	}

	public static int getMode() {
		return mode;
	}
}
