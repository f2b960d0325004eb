/*
 * Stand-in for the device security SDK (com.taobao.dp.DeviceSecuritySDK): the device token. The
 * token is a random 24-character id made once per install and kept in the app's
 * SharedPreferences ("devicesecurity"), so it stays the same until the app's data is cleared.
 * Nothing is sent anywhere.
 */
package com.taobao.dp;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.dp.http.DefaultUrlRequestService;

import java.security.SecureRandom;
import java.util.Base64;

public class DeviceSecuritySDK {

    private static final String PREFS = "devicesecurity";
    private static final String TOKEN = "security_token";

    private static DeviceSecuritySDK instance;

    private final Context context;
    private int environment;
    private DefaultUrlRequestService requestService;
    private String token;

    private DeviceSecuritySDK(Context context) {
        this.context = context;
    }

    /** One per application; another application (a new install) gets its own. */
    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new DeviceSecuritySDK(app);
        }
        return instance;
    }

    /**
     * 0 online, 1 test; kept for the record, the token does not depend on it.
     */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * Takes the transport and makes the install's token if there is none yet.
     */
    public void init(DefaultUrlRequestService service) {
        this.requestService = service;
        getSecurityToken();
    }

    /**
     * The install's device token: 24 URL-safe Base64 characters (18 random bytes).
     */
    public synchronized String getSecurityToken() {
        if (token == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = sp.getString(TOKEN, null);
            if (token == null) {
                byte[] id = new byte[18];
                new SecureRandom().nextBytes(id);
                token = Base64.getUrlEncoder().encodeToString(id);
                sp.edit().putString(TOKEN, token).commit();
            }
        }
        return token;
    }
}
