/*
 * HTTPS hostname check that defers entirely to the platform's default HttpsURLConnection verifier,
 * so it accepts exactly the hosts the default would.
 */
package android.taobao.windvane.connect;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class ConfigHostnameVerifier implements HostnameVerifier {
   final ConfigFetcher fetcher;

   ConfigHostnameVerifier(ConfigFetcher fetcher) {
      this.fetcher = fetcher;
   }

   @Override
   public boolean verify(String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
   }
}
