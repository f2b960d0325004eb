/*
 * Location result holding planar x/y, layer id, a distance value and a location type; it comes
 * from native code and LocateAdjuster reads it.
 */
package com.taobao.mteam.localoc;

public class Point {
	public double x;
	public double y;
	public	int layerId;
	public double distance;
	public int loc_type_;

	public Point(double x, double y, int layerId, double distance, int loc_type) {
		super();
		this.x = x;
		this.y = y;
		this.layerId = layerId;
		this.distance = distance;
		this.loc_type_ = loc_type;
	}

}
