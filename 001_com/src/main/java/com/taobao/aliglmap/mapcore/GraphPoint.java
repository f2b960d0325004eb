/*
 * A plain mutable map point with public fields; the three-argument constructor takes longitude
 * before latitude and leaves type at 0.
 */
package com.taobao.aliglmap.mapcore;

/**
 * 地图坐标点：longitude为x，latitude为y，layer为楼层，type为点的类型。
 */
public class GraphPoint {

	public double latitude;
	public double longitude;
	public int layer;
	public int type;

	public GraphPoint() {
	}

	public GraphPoint(double longitude, double latitude, int layer) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.layer = layer;
	}

	@Override
	public String toString() {
		return "GraphPoint[lon=" + longitude + ", lat=" + latitude + ", layer=" + layer + ", type=" + type + "]";
	}
}
