/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the overlay marking the user's
 * position. It keeps the last position and draws nothing.
 */
package com.baidu.mapapi.map;

/**
 * The user's position on a map.
 */
public class MyLocationOverlay extends Overlay {

    private LocationData data;
    private boolean compassEnabled;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public boolean enableCompass() {
        compassEnabled = true;
        return true;
    }

    public void disableCompass() {
        compassEnabled = false;
    }
}
