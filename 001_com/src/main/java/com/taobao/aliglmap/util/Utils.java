/*
 * Converts between dip and pixels with the display density, rounding by adding 0.5 before
 * truncating.
 */
package com.taobao.aliglmap.util;

import android.content.Context;

/**
 * 地图库用到的尺寸换算。
 */
public class Utils {

	/**
	 * dip转为像素，四舍五入。
	 */
	public static int dip2px(float dipValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 3 dip at density 1.5 gives (int)(4.5 + 0.5) = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 像素转为dip，四舍五入。
	 */
	public static int px2dip(float pxValue, Context context) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
