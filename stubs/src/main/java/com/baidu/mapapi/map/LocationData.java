/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the position MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

/**
 * Latitude and longitude in degrees, accuracy in metres, direction in degrees.
 */
public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
