/*
 * Serializable position holding coordinates, range, layer, heading angle and location type; it is
 * filled by LocalSearchMapImple.getBestPointIn and can be copied field by field through the copy
 * constructor.
 */
package com.taobao.mteam.blebase;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Point implements Serializable {
	DecimalFormat df = new DecimalFormat("#0.000");
	private static final long serialVersionUID = -6775402324386956778L;
	public double X;
	public double Y;
	public double range;
	public int layerId;
	public int angle;//行进角度
	public int loc_type;// 定位类型

	public Point() {
	}

	public Point(double x, double y) {
		this.X = x;
		this.Y = y;
	}

	public Point(Point point) {
		this.X = point.X;
		this.Y = point.Y;
		this.range = point.range;
		this.layerId = point.layerId;
		this.angle = point.angle;
		this.loc_type = point.loc_type;
	}
	
	@Override
	public String toString() {
		// Prints with three decimals, so an X of 1.5 gives "1.500"; layerId, angle and loc_type
		// are not printed.
		return "Point:"+df.format(X)+","+df.format(Y)+" range:"+df.format(range);
	}
}
