/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): one plan of a route search.
 */
package com.baidu.mapapi.search;

import java.util.List;

/**
 * The routes of a plan.
 */
public class MKRoutePlan {

    private final List<MKRoute> routes;

    MKRoutePlan(List<MKRoute> routes) {
        this.routes = routes;
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
