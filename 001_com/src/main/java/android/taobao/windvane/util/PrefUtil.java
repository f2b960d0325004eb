package android.taobao.windvane.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.windvane.WindVaneSdk;

/**
 * Small values kept in a named preference file of the context WindVaneSdk.init was given. Before
 * init, reads give the defaults (0, null) and writes are dropped.
 */
public class PrefUtil {

	private static SharedPreferences getPrefs(String name) {
		Context context = WindVaneSdk.getContext();
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void put(String name, String key, long value) {
		SharedPreferences sp = getPrefs(name);
		if (sp != null) {
			sp.edit().putLong(key, value).commit();
		}
	}

	public static void put(String name, String key, String value) {
		SharedPreferences sp = getPrefs(name);
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}

	public static long getLong(String name, String key) {
		SharedPreferences sp = getPrefs(name);
		return sp == null ? 0L : sp.getLong(key, 0L);
	}

	public static String getString(String name, String key) {
		SharedPreferences sp = getPrefs(name);
		return sp == null ? null : sp.getString(key, null);
	}
}
