package com.alibaba.aliwork.alipng.pathsearch.data;

import com.taobao.aliglmap.mapview.PointD;

import java.util.ArrayList;

/**
 * The action code, floor, distance and points of one level. Campus keeps these in its levels list.
 */
public class Level {
	public int action;
	public int floor;
	public String name;
	public ArrayList<PointD> points;
	public int distance;
	public String code;
}
