/*
 * Runnable queued by ConfigLoader: on a pool thread it builds a default GET HttpRequest for the
 * URL and passes it, with the callback, to ConfigFetcher.
 */
package android.taobao.windvane.connect;

class ConfigLoadTask implements Runnable {
   final ConfigLoader loader;
   final String url;
   final ResultCallback callback;

   ConfigLoadTask(ConfigLoader loader, String url, ResultCallback callback) {
      this.loader = loader;
      this.url = url;
      this.callback = callback;
   }

   @Override
   public void run() {
      HttpRequest request = new HttpRequest(url);
      ConfigFetcher fetcher = new ConfigFetcher();
      fetcher.fetch(request, callback);
   }
}
