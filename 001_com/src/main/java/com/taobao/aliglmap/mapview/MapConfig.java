/*
 * Holds global flags and setup. The static block tries to load the glmap library the first time
 * the class is used, and every JniGLMap wrapper checks loadSuccess. init stores the application
 * context and gives SearchCore the POI-type JSON from assets.
 */
package com.taobao.aliglmap.mapview;

import android.content.Context;

import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.aliglmap.util.FileUtil;
import com.taobao.aliglmap.util.TextureHelper;

public class MapConfig {

	public final static boolean isJar = true;
	public final static boolean isReleaseMode = false;
	public static boolean loadSoLibInSdk = true;
	public static boolean useCompass = true;

	public static boolean loadSuccess = false;

	static {
		// 是否主动加载so库
		if (loadSoLibInSdk) {
			// loadLibrary reports failure with an Error, so Throwable is caught; this leaves
			// loadSuccess false instead of failing class initialisation.
			try {
				System.loadLibrary("glmap");
				loadSuccess = true;
			} catch (Throwable e) {
				loadSuccess = false;
			}
		} else {
			loadSuccess = true;
		}
	}

	public static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		TextureHelper.ctx = sContext;
		String poiTypeStr = FileUtil.readFileAssetStr("poitype.json", sContext);
		SearchCore.setPOITypeString(poiTypeStr);
	}
}
