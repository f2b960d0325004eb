package android.taobao.windvane.util;

import android.util.Log;

/**
 * WindVane 的日志工具. Every call goes to android.util.Log; debug and info lines are written only
 * while debugging is on (it is on unless setDebug(false) was called).
 */
public class LogUtil2 {

	private static boolean debug = true;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
