/*
 * Process-wide logging gate that forwards messages to android.util.Log under the one fixed tag
 * ALMAP, joining the caller's tag and message with "#". A single static switch, shared by every
 * method, turns all output on or off.
 */
package com.taobao.aliglmap.util;

import android.util.Log;

public final class MapLibLog
{
    /**
     * Starts on, and setLogSwitcher changes it for every caller at once.
     */
    private static boolean isPrintLog = true;

    private static final String ALMAP = "ALMAPSDK";
    
    public static boolean getLogStatus()
    {
        return isPrintLog;
    }

    public static void setLogSwitcher(boolean swith)
    {
        isPrintLog = swith;
    }

    public static void Logd(String tag, String msg)
    {
        // A null tag or null message skips logging entirely.
        if (tag != null && msg != null && isPrintLog) {
            Log.d(ALMAP, tag + "#" + msg);
        }
    }

    public static void Loge(String tag, String msg)
    {
        if (tag != null && msg != null && isPrintLog) {
            Log.e(ALMAP, tag + "#" + msg);
        }
    }

    public static void Logi(String tag, String msg)
    {
        if (tag != null && msg != null && isPrintLog) {
            Log.i(ALMAP, tag + "#" + msg);
        }
    }

    public static void Logv(String tag, String msg)
    {
        if (tag != null && msg != null && isPrintLog) {
            Log.v(ALMAP, tag + "#" + msg);
        }
    }

    public static void Logw(String tag, String msg)
    {
        if (tag != null && msg != null && isPrintLog) {
            Log.w(ALMAP, tag + "#" + msg);
        }
    }

    /**
     * Logs at error level so the line survives filters that hide lower levels; for prefix "draw"
     * on thread main it emits "<millis> # draw@threadThread:main".
     */
    public static void printTime(String prefix)
    {
        if (isPrintLog) {
            String threadName = Thread.currentThread().getName();
            MapLibLog.Loge("Time", System.currentTimeMillis() + " # " + prefix + "@threadThread:" + threadName);
        }
    }
}
