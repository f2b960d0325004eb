/*
 * Decides whether the cached config is stale from the wv-time timestamp stored in preferences.
 */
package android.taobao.windvane.config;

import android.taobao.windvane.util.PrefUtil;

public class CacheExpiry {
   public static final String DEFAULT_TAG;
   protected static final String TAG = CacheExpiry.class.getSimpleName();


   static {
      DEFAULT_TAG = TAG;
   }

   public static boolean isExpired(boolean shortLived, String prefName, String keyPrefix) {
      long lastUpdate = PrefUtil.getLong(prefName, keyPrefix + "wv-time");
      long elapsed = System.currentTimeMillis() - lastUpdate;
      // 30 minutes when short-lived, otherwise 6 hours
      long maxAge;
      if(shortLived) {
         maxAge = 1800000L;
      } else {
         maxAge = 21600000L;
      }

      // A negative age, as after the clock is set back, also counts as expired. E.g. a config
      // saved 40 minutes ago is expired when short-lived but not under the 6-hour window.
      return elapsed > maxAge || elapsed < 0L;
   }
}
