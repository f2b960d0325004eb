/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): an address search result. The app only receives it
 * in MKSearchListener and reads nothing from it; this stand-in's MKSearch never produces one.
 */
package com.baidu.mapapi.search;

/**
 * An address search result.
 */
public class MKAddrInfo {
}
