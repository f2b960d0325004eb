/*
 * Cached map data: the floors as a list and keyed by number, the linked place, the current floor
 * and a loaded flag.
 */
package com.alibaba.aliwork.alipng.model;

import java.util.HashMap;
import java.util.List;

/**
 * 缓存的地图数据
 */
public class MapData {

    /**
     * 是否完成数据拉取
     */
    public boolean loaded = false;
    /**
     * 楼层数据
     */
    public List<BuildingFloor> floors;
    /**
     * 以编号为索引，缓存楼层数据
     */
    public HashMap<Integer, BuildingFloor> floorsById;
    /**
     * Floor whose number refreshFloorText puts into its label.
     */
    public BuildingFloor currentFloor;
    /**
     * 地图关联的场所信息
     */
    public Place place;
}
