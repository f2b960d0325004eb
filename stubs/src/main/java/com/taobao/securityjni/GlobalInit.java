/*
 * Stand-in for the security JNI layer (com.taobao.securityjni.GlobalInit): its global settings.
 * There is no native library; the stand-in keeps the global app key and whether the guard's
 * caught exceptions are printed (report), and initialises the security guard for the app.
 */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class GlobalInit {

    private static volatile boolean outPutExpInfo;
    private static volatile String globalAppKey;

    public static void setEnableOutPutExpInfo(boolean enable) {
        outPutExpInfo = enable;
    }

    /**
     * Prints an exception the stand-ins caught, when output is enabled.
     */
    public static void report(Throwable e) {
        if (outPutExpInfo) {
            e.printStackTrace();
        }
    }

    public static void SetGlobalAppKey(String appKey) {
        globalAppKey = appKey;
    }

    public static String getGlobalAppKey() {
        return globalAppKey;
    }

    /**
     * Initialises the security guard for the app on a background thread.
     */
    public static void GlobalSecurityInitAsyncSo(final Context context) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SecurityGuardManager.getInitializer().initialize(context);
            }
        }, "security-init");
        t.setDaemon(true);
        t.start();
    }
}
