/*
 * A plain mutable triple of floats; the no-argument constructor gives (0, 0, 0).
 */
package com.taobao.aliglmap.mapview;

/**
 * 三维浮点坐标，MapState中保存相机的旋转角度。
 */
public class Point3F {

	public float x;
	public float y;
	public float z;

	public Point3F() {
	}

	public Point3F(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
