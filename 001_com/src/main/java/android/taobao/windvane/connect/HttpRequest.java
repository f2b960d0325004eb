/*
 * Mutable description of one HTTP call, parsed from a URL string. Its defaults are GET, no body or
 * headers, 5000 ms connect and read timeouts, one retry and redirects followed.
 */
package android.taobao.windvane.connect;

import android.net.Uri;

import java.util.Map;

public class HttpRequest {
   private byte[] body;
   private int connectTimeout = 5000;
   /**
    * Null until setHeaders is called, so senders must handle a missing header map.
    */
   private Map<String, String> headers = null;
   private boolean followRedirects = true;
   private String method = "GET";
   private String proxyMode = "NONE";
   private int readTimeout = 5000;
   private int retryCount = 1;
   private Uri uri;

   public HttpRequest(String url) {
      // A null URL fails at construction, so a new request never has a null URI.
      if(url == null) {
         throw new NullPointerException("HttpRequest init error, url is null.");
      } else {
         this.uri = Uri.parse(url);
      }
   }

   public byte[] getBody() {
      return this.body;
   }

   public int getConnectTimeout() {
      return this.connectTimeout;
   }

   public Map<String, String> getHeaders() {
      return this.headers;
   }

   public String getMethod() {
      return this.method;
   }

   public int getReadTimeout() {
      return this.readTimeout;
   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public Uri getUri() {
      return this.uri;
   }

   public boolean isFollowRedirects() {
      return this.followRedirects;
   }

   public void setFollowRedirects(boolean followRedirects) {
      this.followRedirects = followRedirects;
   }

   public void setUri(Uri uri) {
      // Null is ignored and the previous URI is kept, which preserves the non-null URI.
      if(uri != null) {
         this.uri = uri;
      }

   }


   public void setBody(byte[] body) {
      this.body = body;
   }

   public void setHeaders(Map<String, String> headers) {
      this.headers = headers;
   }

   public void setMethod(String method) {
      this.method = method;
   }


}
