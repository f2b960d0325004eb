/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): a POI search result. The app only receives it
 * in MKSearchListener and reads nothing from it; this stand-in's MKSearch never produces one.
 */
package com.baidu.mapapi.search;

/**
 * A POI search result.
 */
public class MKPoiResult {
}
