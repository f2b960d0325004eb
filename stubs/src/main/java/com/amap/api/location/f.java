/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the location manager (its short
 * name is the one the app's code uses). There is no location service here: requests are kept
 * and no fix ever arrives.
 */
package com.amap.api.location;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * a(Context) makes a manager; a(provider, minTime, minDistance, listener) asks for updates,
 * a(listener) cancels them and a() releases the manager.
 */
public class f {

    private final Set<e> listeners = new HashSet<e>();

    private f(Context context) {
    }

    public static f a(Context context) {
        return new f(context);
    }

    /** Asks for updates from a provider; this stand-in only registers the listener. */
    public void a(String provider, long minTime, float minDistance, e listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Stops the updates of one listener. Its parameter is an Object so that f.a(this) from a
     * Context that is also a listener still picks a(Context).
     */
    public void a(Object listener) {
        listeners.remove(listener);
    }

    /** Releases the manager and drops every listener. */
    public void a() {
        listeners.clear();
    }
}
