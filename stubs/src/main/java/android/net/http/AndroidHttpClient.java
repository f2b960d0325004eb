/*
 * Stand-in for android.net.http.AndroidHttpClient, the platform's Apache HttpClient wrapper, which
 * android-all 15 no longer carries. Built on Apache httpclient 4.5; only the two gzip helpers the
 * app calls are offered: asking a server for a gzip reply, and reading a reply that may be
 * gzip-compressed.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

/**
 * The static gzip helpers of the platform class.
 */
public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * Adds "Accept-Encoding: gzip" to the request.
     */
    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * The entity's content, unzipped when its Content-Encoding is gzip; null for a null entity.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        InputStream responseStream = entity.getContent();
        if (responseStream == null) {
            return responseStream;
        }
        Header header = entity.getContentEncoding();
        if (header == null) {
            return responseStream;
        }
        String contentEncoding = header.getValue();
        if (contentEncoding == null) {
            return responseStream;
        }
        if (contentEncoding.contains("gzip")) {
            responseStream = new GZIPInputStream(responseStream);
        }
        return responseStream;
    }
}
