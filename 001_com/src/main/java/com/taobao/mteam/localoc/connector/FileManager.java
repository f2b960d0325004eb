package com.taobao.mteam.localoc.connector;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers of the connectors.
 */
public class FileManager {
	private static final String TAG = "FileManager";

	/**
	 * Closes a stream or file quietly; null is ignored and a failing close is only logged.
	 */
	public static void closeFd(Closeable fd) {
		if (fd == null) {
			return;
		}
		try {
			fd.close();
		} catch (IOException e) {
			Log.w(TAG, "close failed: " + e.getMessage());
		}
	}
}
