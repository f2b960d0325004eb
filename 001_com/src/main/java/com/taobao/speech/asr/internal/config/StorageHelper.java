/*
 * Records the app cache directory with a trailing slash; a null context leaves path unchanged.
 */
package com.taobao.speech.asr.internal.config;

import android.content.Context;

public class StorageHelper {
	public static String path;
	public static void init(Context ctx){
		if(ctx != null){
			path = ctx.getCacheDir().getAbsolutePath()+"/";
		}
	}
}
