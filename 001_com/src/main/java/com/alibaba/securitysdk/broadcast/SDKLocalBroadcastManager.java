package com.alibaba.securitysdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.securitysdk.AlilangSDK;

/**
 * Sends the SDK's broadcasts to the host app only.
 * <p>
 * App-wide broadcasts are system broadcasts limited to the app's own package, so they reach the
 * receivers the app registers with registerReceiver (or in its manifest) and nothing outside
 * the app. In-process broadcasts go through the support LocalBroadcastManager and reach the
 * receivers registered there (the welcome screen waits for the device check that way).
 * <p>
 * The extras use the keys in AlilangSDK: BROADCAST_TAG for a tag, BROADCAST_MSG for a message,
 * BROADCAST_VALIDATE_TAG for the device check result.
 */
public class SDKLocalBroadcastManager {
	private static SDKLocalBroadcastManager mInstance = null;

	private SDKLocalBroadcastManager() {
	}

	public static synchronized SDKLocalBroadcastManager getInstance() {
		if (mInstance == null) {
			mInstance = new SDKLocalBroadcastManager();
		}
		return mInstance;
	}

	/**
	 * App-wide broadcast carrying a tag, e.g. "alilang_sdk_forget_locus".
	 */
	public void sendBroadcast(String action, String tag, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra(AlilangSDK.BROADCAST_TAG, tag);
		sendAppWide(intent, context);
	}

	/**
	 * App-wide broadcast carrying a message; with local true it is also sent in-process.
	 */
	public void sendBroadcast(String action, boolean local, String msg, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra(AlilangSDK.BROADCAST_MSG, msg);
		sendAppWide(intent, context);
		if (local) {
			sendLocal(new Intent(intent), context);
		}
	}

	/**
	 * A message (may be null) sent in-process only, through the application context's
	 * LocalBroadcastManager; used when the SDK ends the session itself (logoutAll). App-wide
	 * receivers treat every BROADCAST_ACTION as a failure and log out, so this notice must not
	 * reach them, or one logout would start the next.
	 */
	public void sendBroadcastEx(String action, String msg, Context context) {
		Intent intent = new Intent(action);
		intent.putExtra(AlilangSDK.BROADCAST_MSG, msg);
		sendLocal(intent, context);
	}

	/**
	 * The device check result, in-process only: app-wide receivers treat every
	 * BROADCAST_ACTION as a failure, so a passed check must not reach them.
	 */
	public void sendValidateBroadcast(boolean validated, String msg, Context context) {
		Intent intent = new Intent(AlilangSDK.BROADCAST_ACTION);
		intent.putExtra(AlilangSDK.BROADCAST_VALIDATE_TAG, validated);
		intent.putExtra(AlilangSDK.BROADCAST_MSG, msg);
		sendLocal(intent, context);
	}

	private void sendAppWide(Intent intent, Context context) {
		if (context == null) {
			return;
		}
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private void sendLocal(Intent intent, Context context) {
		if (context == null) {
			return;
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
