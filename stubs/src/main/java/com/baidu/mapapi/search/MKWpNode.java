/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a waypoint of a driving search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A point and its name.
 */
public class MKWpNode {
    public GeoPoint pt;
    public String name;
}
