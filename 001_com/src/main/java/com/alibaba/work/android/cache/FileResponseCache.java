package com.alibaba.work.android.cache;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ResponseCache that keeps each image reply in the file getCacheFile names. A file holds the
 * header count, then per header a UTF key, a value count and UTF values, then the body, which is
 * the layout FileCacheResponse reads back.
 * <p>
 * Installed process-wide, it sees every URLConnection, so it only stores successful GET replies
 * of an image content type that the server lets be cached (no Cache-Control no-cache or
 * no-store); API calls pass through untouched. A stored file is served until it is deleted.
 */
public abstract class FileResponseCache extends ResponseCache {

    /**
     * The tag ContentHandlers.wrap set on the calling thread, passed on to getCacheFile.
     */
    private static final ThreadLocal<Object> currentTag = new ThreadLocal<Object>();

    static void setCurrentTag(Object eTag) {
        if (eTag == null) {
            currentTag.remove();
        } else {
            currentTag.set(eTag);
        }
    }

    /**
     * Names the file of the reply to uri; null means the reply is not cached.
     */
    protected abstract File getCacheFile(URI uri, String requestMethod, Map<String, List<String>> requestHeaders, Object eTag);

    @Override
    public CacheResponse get(URI uri, String requestMethod, Map<String, List<String>> requestHeaders) throws IOException {
        if (!"GET".equals(requestMethod)) {
            return null;
        }
        File file = getCacheFile(uri, requestMethod, requestHeaders, currentTag.get());
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        FileCacheResponse response = new FileCacheResponse(file);
        // Only 200 replies are stored (see put), without their status line: the connection reads
        // the response code from it.
        response.getHeaders().put(null, Collections.singletonList("HTTP/1.1 200 OK"));
        return response;
    }

    @Override
    public CacheRequest put(URI uri, URLConnection connection) throws IOException {
        if (!(connection instanceof HttpURLConnection)) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) connection;
        String contentType = conn.getContentType();
        if (!"GET".equals(conn.getRequestMethod()) || conn.getResponseCode() != HttpURLConnection.HTTP_OK
                || contentType == null || !contentType.toLowerCase().startsWith("image/")
                || String.valueOf(conn.getHeaderField("Cache-Control")).matches(".*no-(cache|store).*")) {
            return null;
        }
        File file = getCacheFile(uri, conn.getRequestMethod(), new RequestPropertyMap(conn), currentTag.get());
        if (file == null) {
            return null;
        }
        return new FileCacheRequest(file, conn.getHeaderFields());
    }

    /**
     * Writes the headers at once and the body as the connection's reader consumes it. The file
     * exists only after close; abort or a write error leaves no file.
     */
    static class FileCacheRequest extends CacheRequest {
        private final File file;
        private final File tempFile;
        private final DataOutputStream out;
        private boolean aborted = false;

        FileCacheRequest(File file, Map<String, List<String>> headers) throws IOException {
            this.file = file;
            this.tempFile = new File(file.getPath() + ".tmp");
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile), 8 * 1024));
            try {
                writeHeaders(out, headers);
            } catch (IOException e) {
                abort();
                throw e;
            }
        }

        /**
         * The status line (null key) is not stored.
         */
        private static void writeHeaders(DataOutputStream out, Map<String, List<String>> headers) throws IOException {
            int size = 0;
            for (String key : headers.keySet()) {
                if (key != null) {
                    size++;
                }
            }
            out.writeInt(size);
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                out.writeUTF(entry.getKey());
                List<String> values = entry.getValue();
                out.writeInt(values.size());
                for (String value : values) {
                    out.writeUTF(value);
                }
            }
        }

        @Override
        public OutputStream getBody() throws IOException {
            return new FilterOutputStream(out) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    out.close();
                    if (!aborted && !tempFile.renameTo(file)) {
                        tempFile.delete();
                    }
                }
            };
        }

        @Override
        public void abort() {
            aborted = true;
            try {
                out.close();
            } catch (IOException e) {
                // the file is deleted anyway
            }
            tempFile.delete();
        }
    }
}
