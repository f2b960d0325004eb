package com.alibaba.work.android.cache;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * Content handler that returns the connection's input stream as its content.
 */
public class StreamContentHandler extends ContentHandler {
    /**
     * Returns the raw input stream, which the caller must read and close.
     */
    @Override
    public Object getContent(URLConnection urLConnection) throws IOException {
        return urLConnection.getInputStream();
    }
}
