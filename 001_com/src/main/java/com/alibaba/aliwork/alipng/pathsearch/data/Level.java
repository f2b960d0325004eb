package com.alibaba.aliwork.alipng.pathsearch.data;

import com.taobao.aliglmap.mapview.PointD;

import java.util.ArrayList;

/**
 * The floor range and point list for one level. Campus keeps these in its levels list.
 */
public class Level {
	public int startFloor;
	public int endFloor;
	public String name;
	public ArrayList<PointD> points;
	public int index;
	public String code;
}
