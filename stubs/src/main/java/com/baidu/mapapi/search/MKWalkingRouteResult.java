/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a walking route search result. The app only receives it
 * in MKSearchListener and reads nothing from it; this stand-in's MKSearch never produces one.
 */
package com.baidu.mapapi.search;

/**
 * A walking route search result.
 */
public class MKWalkingRouteResult {
}
