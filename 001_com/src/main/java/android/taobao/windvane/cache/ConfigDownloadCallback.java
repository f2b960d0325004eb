/*
 * Handles a finished config download for a DefaultUrlCache. It decodes the body as UTF-8 and
 * checks it with ConfigParser. If the parsed text yields cache records, it stores the text and the
 * download time in preferences and swaps the records into the owner's in-memory map. Every path
 * clears the owner's loadingConfig flag, so a later loadConfig call can start a new download.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.connect.HttpResponse2;
import android.taobao.windvane.connect.ResultCallback;
import android.taobao.windvane.connect.api.ConfigParser;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.util.PrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

class ConfigDownloadCallback extends ResultCallback<HttpResponse2> {
   final DefaultUrlCache owner;

   ConfigDownloadCallback(DefaultUrlCache owner) {
      this.owner = owner;
   }

   @Override
   public void onFinished(HttpResponse2 response, int code) {
      if(response != null && response.getBody() != null) {
         String content = null;

         try {
            content = new String(response.getBody(), "utf-8");
            if(LogUtil2.isDebug()) {
               LogUtil2.debug(owner.tag, "callback: Download config successfully.\nclass = " + this.getClass().getName() + "\ncontent=" + content);
            }

            ConfigParser parser = new ConfigParser();
            if(parser.parse(content).valid) {
               Map<String, CacheRecord> map = CacheStore.parse(content);
               // An empty map is rejected as well, so a config that parses but has no records
               // never replaces the current one.
               if(map != null && !map.isEmpty()) {
                  PrefUtil.put(owner.cacheDirName, owner.getPrefKeyPrefix() + "wv-time", System.currentTimeMillis());
                  PrefUtil.put(owner.cacheDirName, owner.getPrefKeyPrefix() + "wv-data", content);
                  owner.cacheMap = map;
                  return;
               }
            }
         } catch (UnsupportedEncodingException e) {
            LogUtil2.error(owner.tag, "config encoding error. " + e.getMessage());
            return;
         } finally {
            // This runs on every exit from the try, including both returns, so an invalid or empty
            // config still releases the download lock.
            owner.loadingConfig = false;
         }

      } else {
         owner.loadingConfig = false;
      }
   }
}
