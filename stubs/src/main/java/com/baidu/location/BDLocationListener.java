/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the callback of LocationClient.
 */
package com.baidu.location;

/**
 * Gets each fix, or null when locating failed.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
