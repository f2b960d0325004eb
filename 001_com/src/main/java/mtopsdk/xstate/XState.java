/*
 * Keeps process-wide state strings in a ConcurrentHashMap that any thread can read and write
 * without locking. Once init has stored a context, the network type is read live from
 * ConnectivityManager instead of from the map. The device id, app key and ttid getters fall back
 * to MtopEnvironment when their key holds no value.
 */
package mtopsdk.xstate;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.SdkLog;
import mtopsdk.mtop.env.MtopEnvironment;

/**
 * 全局状态值 (device id, sid, location, network type, ...) that the gateway params read by key.
 * The network type is read from the system on each call when a context is known.
 */
public class XState {

    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();
    /**
     * Is volatile so that a context set by init on one thread is seen by getNetType on others.
     */
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // Keeps the application context so that an Activity passed in is not held for the life
            // of the process; a null ctx leaves any earlier context in place.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String getValue(String key) {
        if (key == null) {
            return null;
        }
        // Goes through getNetType, which prefers the live system value and only falls back to a
        // stored "netType".
        if ("netType".equals(key)) {
            return getNetType();
        }
        return values.get(key);
    }

    /**
     * A null value removes the key.
     */
    public static void setValue(String key, String value) {
        if (key == null) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null here removes the key instead.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public static String getNetType() {
        if (context != null) {
            // Any failure, such as a missing permission or a null manager, is logged and falls
            // back to the stored value.
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return NetTypeUtil.toNetType(manager.getActiveNetworkInfo()).getValue();
            } catch (Exception e) {
                SdkLog.warn("mtopsdk.XState", "[getNetType] error", e);
            }
        }
        return values.get("netType");
    }

    public static String getDeviceId() {
        String deviceId = values.get("deviceId");
        // A value stored under "deviceId" takes precedence over the environment's.
        return deviceId != null ? deviceId : MtopEnvironment.getInstance().getDeviceId();
    }

    public static String getAppKey() {
        String appKey = values.get("appKey");
        return appKey != null ? appKey : MtopEnvironment.getInstance().getAppKey();
    }

    public static String getTtid() {
        String ttid = values.get("ttid");
        return ttid != null ? ttid : MtopEnvironment.getInstance().getTtid();
    }

    public static String getUserId() {
        // Has no fallback, so it returns null until "uid" is set.
        return values.get("uid");
    }

    public static boolean isAppBackground() {
        // Only the exact string "true" counts, so an absent key means foreground.
        return "true".equals(values.get("AppBackground"));
    }
}
