/*
 * Receives log output, either a plain message or a format string with arguments.
 */
package android.taobao.windvane.cache;

public interface LogListener {
   void log(String message);

   void logf(String format, Object ... args);
}
