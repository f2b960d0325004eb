/*
 * Forwards every location fix from the BLE locater into the activity's mapState through
 * setLocation, passing the same LocationData on with no filtering or conversion.
 */
package com.alibaba.aliwork.alipng;

import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.service.LocationData;

class ActivityLocationForwarder implements LocaterLocationNotify {

    final PngMainActivity activity;

    ActivityLocationForwarder(PngMainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLocationChanged(LocationData location) {

        activity.mapState.setLocation(location);
    }
}
