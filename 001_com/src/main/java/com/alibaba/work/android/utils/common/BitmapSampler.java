/*
 * Picks an inSampleSize from the bounds already decoded into options, keeping 1 unless the image
 * is larger than requested in some dimension.
 */
package com.alibaba.work.android.utils.common;

import android.graphics.BitmapFactory;

/**
 * Computes the inSampleSize for decoding a bitmap close to the requested size.
 */
public class BitmapSampler {
	public static int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if ((height > reqHeight) || (width > reqWidth)) {
			inSampleSize = Math.round((float)height / (float)reqHeight);
			int widthRatio = Math.round((float)width / (float)reqWidth);
			// The smaller rounded ratio wins: 4000x3000 into 1000x1000 gives width 4, height 3, so
			// 3.
			if (inSampleSize >= widthRatio) {
				inSampleSize = widthRatio;
			}
		}

		return inSampleSize;
	}
}
