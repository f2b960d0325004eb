/*
 * Resolves a WebView request to a cached or freshly fetched resource through WrapFileCache, and
 * builds instances from a plain FileInfo. HTML is served from the cache as it is, while an update
 * is requested every time. Other types use a cached copy when one exists. Otherwise they fetch
 * synchronously, unless the cache is offline-only and the network is down. Hits are reported to
 * StatsMonitor when one exists.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.connect.ConfigProviderHolder;
import android.taobao.windvane.monitor.StatsMonitor;
import android.taobao.windvane.monitor.entry.CacheEntry;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.util.MimeUtils;
import android.taobao.windvane.util.NetworkUtil2;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.InputStream;

public class WrapFileInfo extends FileInfo {
   private static String TAG = "WVWrapFileInfo";
   public long cacheTime;
   public InputStream stream;

   public static WrapFileInfo load(WebView view, String url, String pageUrl) {
      WrapFileInfo result = null;
      WrapFileInfo cached = WrapFileCache.getInstance().get(url);
      if(MimeUtils.isHtml(url)) {
         // html is served from cache if present and refreshed in the background
         if(LogUtil2.isDebug()) {
            LogUtil2.debug(TAG, "debuginfo Wrap response is html, check and update in background. url: " + url);
         }

         // Called whether or not an entry exists; with no entry, load returns null for this HTML
         // URL.
         WrapFileCache.getInstance().update(url, cached, pageUrl);
         if(cached != null) {
            if(LogUtil2.isDebug()) {
               LogUtil2.debug(TAG, "debuginfo Wrap response is html, hit cache. url: " + url);
            }

            if(StatsMonitor.getInstance() != null) {
               // The page's own URL counts as a main-frame load, and any subresource as an
               // ordinary hit.
               if(url.equals(pageUrl)) {
                  StatsMonitor.getInstance().recordMainFrame(url, 200, CacheEntry.FROM_CACHE, null, null);
               } else {
                  StatsMonitor.getInstance().recordHit(url, 200, CacheEntry.FROM_CACHE, null, null);
               }
            }

            result = cached;
         }
      } else {
         if(cached == null) {
            if(LogUtil2.isDebug()) {
               LogUtil2.debug(TAG, "debuginfo Wrap response cache not exist or expired, sync from network. url: " + url);
            }

            // Example: offline-only with no network skips the fetch and returns null, since cached
            // is null on this path.
            if(!WrapFileCache.getInstance().isOfflineOnly() || NetworkUtil2.isNetworkAvailable()) {
               // The view must be a WVWebView, or the cast throws ClassCastException.
               WrapFileInfo fetched = WrapFileCache.getInstance().fetch(url, cached, pageUrl, ((WVWebView)view).getWebViewInfo());
               result = cached;
               if(fetched != null) {
                  result = cached;
                  // A fetched entry with a null or empty mime type is discarded, leaving a null
                  // result.
                  if(!TextUtils.isEmpty(fetched.mimeType)) {
                     result = fetched;
                  }
               }
            } else {
               result = cached;
            }
         } else {
            if(LogUtil2.isDebug()) {
               LogUtil2.debug(TAG, "debuginfo Wrap response hit cache. url: " + url);
            }

            if(StatsMonitor.getInstance() != null) {
               StatsMonitor.getInstance().recordHit(url, 200, CacheEntry.FROM_CACHE, null, null);
            }

            result = cached;
            // On a non-HTML hit, a registered provider is told to clear its cache for this URL,
            // and the cached entry is still returned.
            if(ConfigProviderHolder.getInstance().getProvider() != null) {
               ConfigProviderHolder.getInstance().getProvider().clearCache(url);
               result = cached;
            }
         }
      }

      return result;
   }

   /**
    * Copies the FileInfo fields by reference, so data and headers are shared, not cloned. A null
    * source yields an empty instance, and cacheTime and stream always start at 0 and null.
    */
   public static WrapFileInfo wrap(FileInfo source) {
      WrapFileInfo info = new WrapFileInfo();
      if(source != null) {
         info.data = source.data;
         info.statusCode = source.statusCode;
         info.headers = source.headers;
         info.source = source.source;
         info.mimeType = source.mimeType;
         info.encoding = source.encoding;
      }

      return info;
   }
}
