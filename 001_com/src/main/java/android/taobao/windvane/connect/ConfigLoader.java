/*
 * Lazily created singleton that runs config downloads off the caller's thread through the shared
 * ThreadPool.
 */
package android.taobao.windvane.connect;

import android.taobao.windvane.thread.ThreadPool;

public class ConfigLoader {
   private static ConfigLoader instance = null;

   public static synchronized ConfigLoader getInstance() {
      if(instance == null) {
         instance = new ConfigLoader();
      }

      return instance;
   }

   private ConfigLoader() {
   }

   public void load(String url, ResultCallback<HttpResponse2> callback) {
      // A null URL is dropped silently: no task runs and the callback is never called.
      if(url != null) {
         ConfigLoadTask task = new ConfigLoadTask(this, url, callback);
         ThreadPool.getInstance().execute(task);
      }
   }
}
