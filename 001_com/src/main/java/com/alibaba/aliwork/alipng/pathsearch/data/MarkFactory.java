/*
 * Builds route marks for the map: create passes every argument unchanged to the RouteMark
 * constructor and returns the result typed as a PoiMapCell.
 */
package com.alibaba.aliwork.alipng.pathsearch.data;

import com.taobao.aliglmap.mapview.PoiMapCell;

// 标记点模型的工厂
public class MarkFactory {
	public static PoiMapCell create(int type, int no, boolean arrived, double x,
			double y, int curFloor, int targetFloor) {
		return new RouteMark(type, no, arrived, x, y, curFloor,
				targetFloor);
	}

}
