/*
 * Decides which URLs a cache handles, checks downloaded bytes and headers, and resets.
 */
package android.taobao.windvane.cache;

import java.util.Map;

public interface CacheRule {
   void reset();

   boolean matches(String url);

   boolean verifyResponse(byte[] data, Map<String, String> headers);
}
