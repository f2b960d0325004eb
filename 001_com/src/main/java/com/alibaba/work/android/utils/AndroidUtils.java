/*
 * Static Android helpers: converting dp to pixels, showing and hiding the soft keyboard, finding a
 * local IPv4 address, vibrating, probing for signs of root, and checking whether a service is
 * running. The methods share no state; each gets the system service it needs from the Context,
 * Activity or View it is given. toggleKeyboard hands off to showKeyboardDelayed on newer
 * platforms, and isDeviceRooted falls through to checkBinary as its last test.
 */
package com.alibaba.work.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class AndroidUtils {
    private static final String TAG = AndroidUtils.class.getSimpleName();
    /**
     * multiplies the value by the display density, rounded to the nearest int
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * hide soft keyboard
     */
    public static void hideKeyboardSafely(Activity act) {
        InputMethodManager inputManager = null;

        // A NullPointerException, for example when no view has focus and getCurrentFocus() returns
        // null, is printed and swallowed, so callers never see it.
        try {
            inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the first non-loopback IPv4 address
     *
     * @return address
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order and the first
            // non-loopback IPv4 address wins; IPv6 addresses are skipped. Null means none was
            // found or listing failed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    public static void toggleKeyboard(Activity activity, View textView) {
        // Below API 14 the keyboard is toggled at once and also shown for the view if one is
        // given; later versions use the delayed path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            if (textView != null) {
                imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            showKeyboardDelayed(textView);
        }
    }

    public static void showKeyboardDelayed(final View view) {
        // new Handler() binds to the calling thread's Looper, so this needs a Looper thread. After
        // 200 ms the view is cleared and re-focused so it holds focus when showSoftInput runs; a
        // null view makes the runnable do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.clearFocus();
                    view.requestFocus();
                    InputMethodManager imm =
                            (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void vibrate(Context mContext, long milliseconds) {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static boolean isDeviceRooted() {
        // Three tests, first true wins: build tags containing "test-keys", a Superuser.apk under
        // /system/app, then an su binary in checkBinary's directories. Errors from the file check
        // are swallowed so the su probe still runs.
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
        }
        return checkBinary("su");
    }

    /**
     * check if the binary exists
     */
    public static boolean checkBinary(String path) {
        boolean result;
        // The name is appended directly to each directory, so "su" probes /sbin/su, /system/bin/su
        // and so on; the loop stops at the first file that exists.
        String paths[] = {
                "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
        };

        result = false;
        for (String p : paths) {
            File su = new File(p + path);
            if (su != null && su.exists()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services; matching on the fully qualified class
        // name tells apart same-named classes in different packages.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
