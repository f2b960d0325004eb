/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): one route of a plan.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * The route's vertices, as a list of polylines.
 */
public class MKRoute {

    private final ArrayList<ArrayList<GeoPoint>> arrayPoints;

    MKRoute(ArrayList<ArrayList<GeoPoint>> arrayPoints) {
        this.arrayPoints = arrayPoints;
    }

    public ArrayList<ArrayList<GeoPoint>> getArrayPoints() {
        return arrayPoints;
    }
}
