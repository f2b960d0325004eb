/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a location fix.
 * A plain android.location.Location under the SDK's name.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix handed to e.onLocationChanged(AMapLocation).
 */
public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }
}
