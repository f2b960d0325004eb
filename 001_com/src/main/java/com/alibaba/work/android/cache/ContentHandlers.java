package com.alibaba.work.android.cache;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Helpers around java.net.ContentHandler.
 */
public class ContentHandlers {

    private ContentHandlers() {
    }

    /**
     * Wraps handler so that, while its getContent runs, the calling thread carries eTag. The
     * FileResponseCache passes that tag to getCacheFile for the cache lookups and stores made
     * meanwhile; the tag is cleared afterwards.
     */
    public static ContentHandler wrap(final ContentHandler handler, final Object eTag) {
        return new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                FileResponseCache.setCurrentTag(eTag);
                try {
                    return handler.getContent(connection);
                } finally {
                    FileResponseCache.setCurrentTag(null);
                }
            }
        };
    }
}
