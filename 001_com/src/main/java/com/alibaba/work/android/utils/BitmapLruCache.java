/*
 * LRU cache of bitmaps keyed by string whose capacity is measured in bytes, because each entry
 * counts as its row bytes times its height.
 */
package com.alibaba.work.android.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageHelper loader;

    BitmapLruCache(ImageHelper loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // For example, a bitmap 300 rows high with 1200 bytes per row counts as 360,000 toward
        // maxSize.
        return value.getRowBytes() * value.getHeight();
    }
}
