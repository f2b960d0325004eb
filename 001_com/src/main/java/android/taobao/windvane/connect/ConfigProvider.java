/*
 * Pluggable source that can check, fetch and clear cached responses for a URL.
 */
package android.taobao.windvane.connect;

import android.content.Context;

import java.util.Map;

public interface ConfigProvider {
   void clearCache(String url);

   BaseResponse fetch(Context context, String url, Map<String, String> headers, boolean flag1, boolean flag2, int mode);

   boolean isAvailable(Context context, String url);
}
