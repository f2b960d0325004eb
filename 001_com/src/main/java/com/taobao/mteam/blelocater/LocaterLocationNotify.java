/*
 * Callback contract that receives each LocationData result the locater produces.
 */
package com.taobao.mteam.blelocater;

import com.taobao.mteam.blelocater.service.LocationData;

/**
 * 定位结果回调：每得到一次定位结果调用一次。
 */
public interface LocaterLocationNotify {

	void onLocationChanged(LocationData location);
}
