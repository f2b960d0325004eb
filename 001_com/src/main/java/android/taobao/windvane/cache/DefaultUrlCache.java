/*
 * Default UrlCache whose URL rules come from a downloaded config kept in preferences, and which
 * answers WebView requests through WrapFileInfo. loadConfig starts an asynchronous download, and
 * its ConfigDownloadCallback writes cacheMap, loadingConfig and the wv-time and wv-data entries
 * under cacheDirName. getCache lazily parses the stored text when no map is loaded. isExpired
 * reads the same wv-time entry to decide when a reload is due.
 */
package android.taobao.windvane.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.WindVaneSdk;
import android.taobao.windvane.config.CacheConfig;
import android.taobao.windvane.connect.ApiUrlManager;
import android.taobao.windvane.connect.ConfigLoader;
import android.taobao.windvane.monitor.StatsMonitor;
import android.taobao.windvane.monitor.entry.CacheEntry;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.util.MimeUtils;
import android.taobao.windvane.util.PrefUtil;
import android.taobao.windvane.util.SwitchUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

public class DefaultUrlCache implements UrlCache {
   String tag = DefaultUrlCache.class.getSimpleName();

   private boolean cacheEnabled = true;
   Map<String, CacheRecord> cacheMap;
   boolean loadingConfig = false;
   /**
    * Resolved once per instance through ApiUrlManager, which keeps one URL per api name, so later
    * instances reuse the first result.
    */
   private String configFileName= ApiUrlManager.getApiUrl("cacheRule.json","2");
   String cacheDirName = "WVURLCacheDefault";

   public DefaultUrlCache(Context context, String name, int mode) {
      this.cacheEnabled = SwitchUtil.isEnabled();
      WindVaneSdk.init(context, name, mode);
   }

   /**
    * Keys are the runtime class name plus a suffix, e.g. DefaultUrlCache's full name followed by
    * "wv-time", so subclasses keep separate entries in the same preference file.
    */
   final String getPrefKeyPrefix() {
      return this.getClass().getName() + "";
   }

   @Override
   public Map<String, CacheRecord> getCache() {
      if(this.cacheMap == null) {
         this.cacheMap = CacheStore.parse(this.getCacheDirectory());
      }

      return this.cacheMap;
   }

   @Override
   public boolean isCacheable(String url) {
      if(this.getCache() != null) {
         CacheRecord record = CacheStore.findRecord(url, this.getCache());
         boolean allowed;
         // With the switch on, image URLs are never cacheable even when a record matches;
         // otherwise a matching record is enough.
         if(this.cacheEnabled && MimeUtils.isImage(url)) {
            allowed = false;
         } else {
            allowed = true;
         }

         if(allowed && record != null) {
            return true;
         }
      }

      return false;
   }

   @Override
   public boolean isEnabled() {
      // Reads the global CacheConfig flag, not the per-instance cacheEnabled field set in the
      // constructor.
      return CacheConfig.enabled;
   }

   @Override
   public boolean isExpired(boolean shortLived) {
      return android.taobao.windvane.config.CacheExpiry.isExpired(shortLived, this.cacheDirName, this.getPrefKeyPrefix());
   }

   @Override
   public void loadConfig() {
      // only one config download at a time
      if(!this.loadingConfig) {
         this.loadingConfig = true;
         ConfigLoader.getInstance().load(this.configFileName, new ConfigDownloadCallback(this));
      }
   }

   @Override
   @SuppressLint({"NewApi"})
   public WebResourceResponse shouldInterceptRequest(WebView view, String url, String pageUrl) {
      WebResourceResponse response = null;
      WrapFileInfo info = WrapFileInfo.load(view, url, pageUrl);
      if(info != null) {
         if(info.cacheTime > 0L && StatsMonitor.getInstance() != null) {
            StatsMonitor.getInstance().recordHit(url, 200, CacheEntry.FROM_CACHE, null, null);
         }

         if(LogUtil2.isDebug()) {
            LogUtil2.debug(this.tag, "debuginfo WebResourceResponse url ： " + url + " mimetype: " + info.mimeType + "  info.encoding:" + info.encoding);
         }

         response = new WebResourceResponse(info.mimeType, info.encoding, info.stream);
      }

      // A null return leaves the WebView to load the URL itself.
      return response;
   }

   protected String getCacheDirectory() {
      return PrefUtil.getString(this.cacheDirName, this.getPrefKeyPrefix() + "wv-data");
   }
}
