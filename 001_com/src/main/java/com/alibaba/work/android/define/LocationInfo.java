package com.alibaba.work.android.define;

import com.taobao.mteam.blelocater.service.LocationData;

import java.io.Serializable;

/**
 * 位置信息: a named place parsed from a [#POI(lon,lat,layer,name)#] tag.
 */
public class LocationInfo implements Serializable {

    /**
     * 位置名称
     */
    public String name;

    /**
     * 坐标与楼层
     */
    public LocationData location;
}
