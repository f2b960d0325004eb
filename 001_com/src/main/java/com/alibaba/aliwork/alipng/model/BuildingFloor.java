/*
 * Serializable record pairing a building id and name with one floor number.
 */
package com.alibaba.aliwork.alipng.model;

import java.io.Serializable;

public class BuildingFloor implements Serializable {
    /** 楼宇id */
    public String buildingId;

    /** 楼宇名称 */
    public String name;

    /** 对应的楼层 */
    public int floor;
}
