package anetwork.channel.spdy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Turns request headers into the name/value map a SpdyRequest takes. SPDY header names are lower
 * case; values of a repeated name are joined with ",".
 */
class HeaderConverter {

    static Map<String, String> toSpdyHeaders(List<Header> headers) {
        Map<String, String> spdyHeaders = new HashMap<String, String>();
        if (headers != null) {
            for (Header header : headers) {
                if (header == null || header.getName() == null) {
                    continue;
                }
                String name = header.getName().toLowerCase();
                String value = header.getValue();
                String old = spdyHeaders.get(name);
                spdyHeaders.put(name, old == null ? value : old + "," + value);
            }
        }
        return spdyHeaders;
    }
}
