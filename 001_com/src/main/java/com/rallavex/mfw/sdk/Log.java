/*
 * Each level hands only the message to mfwsdk.Log and drops the tag, so levels are not told apart.
 */
package com.rallavex.mfw.sdk;

public class Log {
	public static void d(String TAG, String message) {
		mfwsdk.Log(message);
	}

	public static void i(String TAG, String message) {
		mfwsdk.Log(message);
	}

	public static void w(String TAG, String message) {
		mfwsdk.Log(message);
	}

	public static void e(String TAG, String message) {
		mfwsdk.Log(message);
	}

	public static void f(String TAG, String message) {
		mfwsdk.Log(message);
	}
}
