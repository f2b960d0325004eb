/*
 * Maps an api name to its config URL. The URL is built once with JsonParser from a request
 * carrying biztype and api, then served from a Hashtable; a null api returns null.
 */
package android.taobao.windvane.connect;

import android.taobao.windvane.connect.api.ApiRequest;
import android.taobao.windvane.connect.api.JsonParser;
import android.taobao.windvane.util.LogUtil2;

import java.util.Hashtable;
import java.util.Map;

public class ApiUrlManager {
   private static String TAG = "ApiUrlManager";
   private static Map<String, String> urlCache = new Hashtable<>();

   /**
    * bizType matters only on the first request for a given api; later calls return the stored URL
    * whatever bizType they pass.
    */
   public static String getApiUrl(String api, String bizType) {
      if(api != null) {
         String cached = urlCache.get(api);
         String url;
         if(cached != null) {
            url = logUrl(cached);
         } else {
            // Double-checked lookup: the lock on the static TAG string serializes builders, and
            // the second get catches a URL stored while this thread waited, so each api is built
            // only once.
            synchronized(TAG) {
               cached = urlCache.get(api);
               if(cached != null) {
                  url = logUrl(cached);
               } else {
                  ApiRequest request = new ApiRequest();
                  request.put("biztype", bizType);
                  request.put("api", api);
                  url = JsonParser.parse(request, ApiResponse.class);
                  urlCache.put(api, url);
                  url = logUrl(url);
               }
            }
         }

         return url;
      } else {
         return null;
      }
   }

   private static String logUrl(String url) {
      if(LogUtil2.isDebug()) {
         LogUtil2.debug(TAG, "config url: " + url);
      }

      return url;
   }
}
