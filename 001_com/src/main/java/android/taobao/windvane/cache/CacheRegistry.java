/*
 * Holds process-wide static references to the active UrlCache, the log listener list and the cache
 * rule; callers read them through getters and swap the cache with setCache.
 */
package android.taobao.windvane.cache;

import java.util.ArrayList;

public class CacheRegistry {
   private static UrlCache cache;
   private static ArrayList<LogListener> logListeners;
   private static CacheRule rule;

   public static UrlCache getCache() {
      return cache;
   }

   public static ArrayList<LogListener> getLogListeners() {
      return logListeners;
   }

   public static CacheRule getRule() {
      return rule;
   }

   public static void setCache(UrlCache urlCache) {
      cache = urlCache;
   }
}
