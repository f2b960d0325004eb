package com.alibaba.aliwork.alipng.pathsearch.data;

import com.taobao.aliglmap.mapview.PointD;

import java.util.ArrayList;

/**
 * Named venue with a map position, a floor and the floor numbers that FloorSelector lists in its
 * floor wheel.
 */
public class Venue {
	public String name;
	public ArrayList<Integer> floors;
	public PointD position;
	public int floor;
}
