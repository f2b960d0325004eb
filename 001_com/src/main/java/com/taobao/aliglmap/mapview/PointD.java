/*
 * A mutable double point used as a value, with equality and hash following x and y. Since set()
 * and the public fields change the hash, don't mutate a point while it is a hash key.
 */
package com.taobao.aliglmap.mapview;

/**
 * 地图坐标点(双精度)。x为经度方向，y为纬度方向。
 */
public class PointD {

	public double x;
	public double y;

	public PointD() {
	}

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof PointD) {
			PointD p = (PointD) o;
			// Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the
			// bit-based hashCode.
			return Double.compare(p.x, x) == 0 && Double.compare(p.y, y) == 0;
		}
		return false;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(x) * 31 + Double.doubleToLongBits(y);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "PointD(" + x + ", " + y + ")";
	}
}
