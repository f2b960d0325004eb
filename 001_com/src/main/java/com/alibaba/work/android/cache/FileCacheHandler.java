/*
 * Finds the file behind a cached response. Only the URI is used: it goes to the ImageLoader2
 * instance for the stored context, and the request method, headers and eTag are ignored.
 */
package com.alibaba.work.android.cache;

import android.content.Context;

import com.alibaba.work.android.utils.image.ImageLoader2;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class FileCacheHandler extends FileResponseCache {

    private Context context;

    public FileCacheHandler(Context context) {
        this.context = context;
    }


    @Override
    protected File getCacheFile(URI uri, String requestMethod, Map<String, List<String>> requestHeaders, Object eTag) {
        return ImageLoader2.getInstance(this.context).getCacheFile(uri);
    }
}
