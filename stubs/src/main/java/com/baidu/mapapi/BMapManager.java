/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): the engine manager the map views and
 * searches share. There is no engine here: start and stop only flip a flag.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine of the application; started while a map screen is in front.
 */
public class BMapManager {

    private boolean started;

    public BMapManager(Context context) {
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }
}
