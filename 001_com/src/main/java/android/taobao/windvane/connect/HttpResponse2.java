/*
 * Mutable response filled in by the fetcher, holding the body, headers in a HashMap, the status
 * code and the status message.
 */
package android.taobao.windvane.connect;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse2 {
   private byte[] body = null;
   private Map<String, String> headers = new HashMap<>();
   private String statusMessage = null;
   private int statusCode = 0;

   public byte[] getBody() {
      return this.body;
   }

   public Map<String, String> getHeaders() {
      return this.headers;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   /**
    * Only exactly 200 counts: e.g. 204 or 304 return false, and so does the initial status of 0.
    */
   public boolean isSuccess() {
      return this.statusCode == 200;
   }

   /**
    * A repeated header name replaces the earlier value.
    */
   public void putHeader(String name, String value) {
      this.headers.put(name, value);
   }

   public void setBody(byte[] body) {
      this.body = body;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   public void setStatusMessage(String statusMessage) {
      this.statusMessage = statusMessage;
   }
}
