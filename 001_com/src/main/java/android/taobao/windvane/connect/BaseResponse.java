/*
 * Read-only holder for a provider response's body, status code and headers, plus a public
 * CacheEntry source tag.
 */
package android.taobao.windvane.connect;

import android.taobao.windvane.monitor.entry.CacheEntry;

import java.util.Map;

public class BaseResponse {
   private byte[] data;
   public CacheEntry source;
   private int statusCode;
   private Map<String, String> headers;

   public byte[] getData() {
      return data;
   }

   public int getStatusCode() {
      return statusCode;
   }

   public Map<String, String> getHeaders() {
      return headers;
   }
}
