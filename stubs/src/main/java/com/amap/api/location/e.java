/*
 * Stand-in for the AMap location SDK (com.amap.api.location): the listener of location updates
 * (its short name is the one the app's code uses).
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Gets the fixes a manager (f) was asked for.
 */
public interface e extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
