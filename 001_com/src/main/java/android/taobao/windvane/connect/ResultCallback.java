/*
 * Base callback for async results; only onFinished is required, and the other hooks do nothing by
 * default.
 */
package android.taobao.windvane.connect;

public abstract class ResultCallback<T extends Object> {
   public void onError(int code, String message) {
   }

   public abstract void onFinished(T result, int code);

   public void onProgress(int progress) {
   }

   public void onStart() {
   }
}
