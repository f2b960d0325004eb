/*
 * Static, mutable cache settings with defaults set at class load: caching and network fallback on,
 * debug and preload off, and a domain regex whose compiled Pattern starts null.
 */
package android.taobao.windvane.config;

import java.util.regex.Pattern;

public class CacheConfig {
   public static boolean debugEnabled;
   public static String domainRegex;
   public static boolean enabled;
   public static boolean networkFallbackEnabled;
   public static Pattern compiledDomainPattern = null;
   public static boolean preloadEnabled;

   static {
      debugEnabled = false;
      domainRegex = "^http[s]?://(?:[^/\\?#]+\\.)*(?:(?:shop|mall|pay|cdn|stat)\\.example|(?:link|short)\\.example).*";
      enabled = true;
      networkFallbackEnabled = true;
      preloadEnabled = false;
   }
}
