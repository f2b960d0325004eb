package anetwork.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import anetwork.channel.status.AppContext;

/**
 * Values the network layer keeps across runs (certificate seqnum, persistent link dates), in the
 * shared preferences "anetwork_store" of AppContext.context. Before AppContext is set, reads give
 * the default and writes are dropped.
 */
public class PreferenceStore {

	private static final String NAME = "anetwork_store";

	private static SharedPreferences getPreferences() {
		Context context = AppContext.context;
		return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putValue(String key, int value) {
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			sp.edit().putInt(key, value).apply();
		}
	}

	/**
	 * The stored int, or -1 when there is none.
	 */
	public static Object getValue(String key) {
		SharedPreferences sp = getPreferences();
		return sp == null ? -1 : sp.getInt(key, -1);
	}

	public static void putLong(String key, long value) {
		SharedPreferences sp = getPreferences();
		if (sp != null) {
			sp.edit().putLong(key, value).apply();
		}
	}

	/**
	 * The stored long, or 0 when there is none.
	 */
	public static long getLong(String key) {
		SharedPreferences sp = getPreferences();
		return sp == null ? 0 : sp.getLong(key, 0);
	}
}
