/*
 * Stand-in for Apache Cordova's logging helper (org.apache.cordova.LOG), which Maven Central
 * does not serve as a plain jar for the Cordova 2.x line the app was written against.
 * It forwards to android.util.Log; only the calls the app makes are offered.
 */
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void i(String tag, String s) {
        Log.i(tag, s);
    }

    public static void e(String tag, String s, Throwable e) {
        Log.e(tag, s, e);
    }
}
