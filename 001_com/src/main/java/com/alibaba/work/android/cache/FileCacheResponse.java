/*
 * Serves one cached HTTP response from a file that holds a header block followed by the body.
 * getHeaders reads the header block once and adds an age header (seconds since the file was last
 * modified) and a via entry. It then keeps the same stream, now positioned at the body, for
 * getBody, which triggers the header read if it has not happened yet. Both methods share one
 * stream, and a failed read closes the file and leaves no state behind.
 */
package com.alibaba.work.android.cache;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FileCacheResponse extends CacheResponse {

    private final File cacheFile;

    /**
     * Reads the stored headers with lower-cased keys, skipping transfer-encoding.
     *
     * @param in
     * @throws IOException
     */
    private static Map<String, List<String>> readHeaders(DataInput in) throws IOException {
        // The block is an int count of keys; each key is a UTF name, an int count of values, then
        // that many UTF values.
        int size = in.readInt();
        Map<String, List<String>> headers = new HashMap<String, List<String>>(size);
        for (int s = 0; s < size; s++) {
            String key = in.readUTF();
            int vsize = in.readInt();
            List<String> values = new ArrayList<String>(vsize);
            for (int v = 0; v < vsize; v++) {
                values.add(in.readUTF());
            }
            // Keys are lower-cased so later lookups such as "via" match whatever case was stored.
            // If two stored keys differ only in case, the later one replaces the earlier.
            // transfer-encoding is dropped.
            key = key.toLowerCase();
            if (!key.equalsIgnoreCase("transfer-encoding")) {
                headers.put(key, values);
            }
        }
        return headers;
    }

    private InputStream bodyStream;

    public FileCacheResponse(File cacheFile) {
        if (cacheFile == null) {
            throw new NullPointerException();
        }
        this.cacheFile = cacheFile;
    }

    private Map<String, List<String>> headers;

    public Map<String, List<String>> getHeaders() throws IOException {
        if (headers == null) {
            if (bodyStream != null) {
                throw new IllegalStateException();
            }
            InputStream fileIn = new FileInputStream(cacheFile);
            try {
                fileIn = new BufferedInputStream(fileIn, 8 * 1024);
                DataInputStream in = new DataInputStream(fileIn);
                headers = readHeaders(in);
                // Whole seconds, truncated: a file modified 90500 ms ago gives 90.
                long age = (System.currentTimeMillis() - cacheFile
                        .lastModified()) / 1000;
                headers.put("age", Arrays.asList(String.valueOf(age)));

                List<String> via = headers.get("via");
                // A stored via list comes from readHeaders as an ArrayList, so appending to it
                // works.
                if (via != null) {
                    via.add("1.1 localhost");
                } else {
                    headers.put("via", Arrays.asList("1.1 localhost"));
                }
                // Setting bodyStream marks success; the finally block checks it to decide whether
                // to discard the headers and close the file.
                this.bodyStream = in;
            } finally {
                // bodyStream is still null here only when an exception was thrown, so partial
                // headers are cleared and the file handle is released.
                if (bodyStream == null) {
                    headers = null;
                    fileIn.close();
                }
            }
        }
        return headers;
    }

    /**
     * Every call returns the same stream object, so bytes read by one caller are gone for the
     * next.
     */
    public InputStream getBody() throws IOException {
        if (this.bodyStream != null) {
            return this.bodyStream;
        }
        getHeaders();
        if (this.bodyStream == null) {
            throw new IllegalStateException(); // No headers => no body
        }
        return this.bodyStream;
    }

}
