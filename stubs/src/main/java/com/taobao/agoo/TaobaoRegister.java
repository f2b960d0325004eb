/*
 * Stand-in for the Agoo push SDK's registration entry (com.taobao.agoo.TaobaoRegister), which is
 * not on Maven Central. There is no push channel: register makes a device token on this device,
 * keeps it in the "agoo_stub" preferences and tells the app's intent service about it the way
 * the SDK does (the service named <package>.TaobaoIntentService); unregister forgets it.
 * No message is ever pushed.
 */
package com.taobao.agoo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class TaobaoRegister {

    static final String PREFS = "agoo_stub";
    static final String KEY_DEVICE_TOKEN = "deviceToken";

    /** Extra of the intents sent to the app's service: the device token. */
    public static final String EXTRA_DEVICE_TOKEN = "deviceToken";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Makes (or keeps) this device's token and reports it to the app's service as registered.
     */
    public static void register(Context context, String appKey, String ttid) {
        String token = getRegistrationId(context);
        if (token == null || token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_DEVICE_TOKEN, token).commit();
        }
        notifyService(context, TaobaoNotificationBaseIntentService.ACTION_REGISTERED, token);
    }

    public static void unregister(Context context) {
        String token = getRegistrationId(context);
        prefs(context).edit().remove(KEY_DEVICE_TOKEN).commit();
        notifyService(context, TaobaoNotificationBaseIntentService.ACTION_UNREGISTERED, token);
    }

    public static boolean isRegistered(Context context) {
        String token = getRegistrationId(context);
        return token != null && token.length() > 0;
    }

    /** The token register made, or "" before registering. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_DEVICE_TOKEN, "");
    }

    private static void notifyService(Context context, String action, String token) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".TaobaoIntentService"));
        intent.putExtra(EXTRA_DEVICE_TOKEN, token);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // no such service declared: nothing to tell
        }
    }
}
