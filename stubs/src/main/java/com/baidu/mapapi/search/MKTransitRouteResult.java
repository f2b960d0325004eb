/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a transit route search result. The app only receives it
 * in MKSearchListener and reads nothing from it; this stand-in's MKSearch never produces one.
 */
package com.baidu.mapapi.search;

/**
 * A transit route search result.
 */
public class MKTransitRouteResult {
}
