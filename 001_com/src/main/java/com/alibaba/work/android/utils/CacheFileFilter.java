/*
 * Accepts only names that begin with "cache_", the prefix buildCacheFileName gives to disk cache
 * files.
 */
package com.alibaba.work.android.utils;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
        return name.startsWith("cache_");
    }
}
