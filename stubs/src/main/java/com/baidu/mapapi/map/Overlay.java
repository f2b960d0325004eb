/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the base of everything a MapView
 * lists in getOverlays(). It draws nothing.
 */
package com.baidu.mapapi.map;

/**
 * A layer on a MapView.
 */
public class Overlay {
}
