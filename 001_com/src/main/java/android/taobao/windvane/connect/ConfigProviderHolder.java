/*
 * Lazily created singleton holding an optional ConfigProvider; getProvider may return null, which
 * callers such as WrapFileInfo check before use.
 */
package android.taobao.windvane.connect;

public class ConfigProviderHolder {
   private static ConfigProviderHolder instance = null;
   private ConfigProvider provider = null;

   public static synchronized ConfigProviderHolder getInstance() {
      if(instance == null) {
         instance = new ConfigProviderHolder();
      }

      return instance;
   }

   public ConfigProvider getProvider() {
      return this.provider;
   }
}
