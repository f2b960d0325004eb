package com.alibaba.securitysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备umid存储. The umid comes with the device certificate (device_umid) and is sent with
 * later logins, logouts and certificate requests. It is kept in the app's private preferences
 * and, unlike the session data, survives a logout.
 */
public class UmidStorageUtil {

	private static final String PREFS_NAME = "sdk_umid_storage";
	private static final String KEY_UMID = "SDK_UMID";

	/**
	 * Returns the stored umid, or null when none was stored or the context is null.
	 */
	public static String readUmid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_UMID, null);
	}

	/**
	 * Stores the umid; an empty umid removes the stored one.
	 */
	public static void writeUmid(Context context, String umid) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		if (StringUtils.isEmpty(umid)) {
			editor.remove(KEY_UMID);
		} else {
			editor.putString(KEY_UMID, umid);
		}
		editor.commit();
	}
}
