/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): the start or end of a route search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A point and its name.
 */
public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
