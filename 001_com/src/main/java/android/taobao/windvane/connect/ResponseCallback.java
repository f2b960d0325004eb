/*
 * Receives raw response bytes, headers and status code together with a NetworkCallback.
 */
package android.taobao.windvane.connect;

import android.taobao.windvane.thread.NetworkCallback;

import java.util.Map;

public interface ResponseCallback {
   void onResponse(byte[] data, Map<String, String> headers, int code, NetworkCallback callback);
}
