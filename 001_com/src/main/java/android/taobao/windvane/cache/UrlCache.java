/*
 * Contract for a URL cache that WebView request interception consults: rule lookup, enable and
 * expiry checks, config loading and serving responses.
 */
package android.taobao.windvane.cache;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

public interface UrlCache {
   Map<String, CacheRecord> getCache();

   boolean isCacheable(String url);

   boolean isEnabled();

   boolean isExpired(boolean shortLived);

   void loadConfig();

   WebResourceResponse shouldInterceptRequest(WebView view, String url, String pageUrl);
}
