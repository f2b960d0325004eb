/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the location client. Its fix is
 * Android's own: the newest last known location of the LocationManager's enabled providers (a
 * test sets one through Robolectric's ShadowLocationManager), with the coordinates as Android
 * gives them and no address (Android's fix has none). start() hands the fix, when there is one,
 * to the listeners; requestLocation() hands them the fix, or null (a failed fix) when there is
 * none. Listeners are called on the main thread, as the SDK calls them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers fixes to its registered listeners while started.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            deliver(false);
        }
    }

    public synchronized void stop() {
        started = false;
    }

    /** Asks for one fix; returns 0 when the request was taken, 6 when the client is not started. */
    public synchronized int requestLocation() {
        if (!started) {
            return 6;
        }
        deliver(true);
        return 0;
    }

    private void deliver(final boolean evenNone) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = fix();
                List<BDLocationListener> copy;
                synchronized (LocationClient.this) {
                    if (!started || (location == null && !evenNone)) {
                        return;
                    }
                    copy = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** The newest last known location of the enabled providers; null for none. */
    private BDLocation fix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        return newest == null ? null : new BDLocation(newest);
    }
}
