/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the camera of a MapView. It keeps the
 * zoom level and centre it is given.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Zoom and centre of a map.
 */
public class MapController {

    private final MapView mapView;
    private float zoom;
    private GeoPoint center;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public float setZoom(float zoom) {
        this.zoom = zoom;
        return zoom;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }
}
