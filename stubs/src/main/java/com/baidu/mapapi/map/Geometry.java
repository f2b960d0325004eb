/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the shape of a Graphic.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A polyline through points.
 */
public class Geometry {

    private GeoPoint[] points;

    public void setPolyLine(GeoPoint[] points) {
        this.points = points;
    }
}
