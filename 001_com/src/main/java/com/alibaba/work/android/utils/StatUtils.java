/*
 * Stores values as strings in the shared CacheManager and removes them by key.
 */
package com.alibaba.work.android.utils;

import android.content.Context;

import com.alibaba.work.android.storage.cache.local.CacheManager;

public class StatUtils {

    public static <T> void putStat(Context context, T o, String key) {
        // A null value throws here when toString is called.
        CacheManager.getInstance().put(context, key, o.toString());
    }

    public static void removeStats(Context context, String... keys) {
        // A null or empty key list returns at once.
        if (keys == null || keys.length <= 0) {
            return;
        }
        for (String key : keys) {
            CacheManager.getInstance().remove(context, key);
        }
    }
}
