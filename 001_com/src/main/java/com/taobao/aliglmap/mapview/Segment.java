/*
 * Holds two endpoint references that are stored, not copied; both are null after the no-argument
 * constructor.
 */
package com.taobao.aliglmap.mapview;

/**
 * 一段线段(多边形的一条边)，通过setSegments交给native层绘制。
 */
public class Segment {

	public PointD start;
	public PointD end;

	public Segment() {
	}

	public Segment(PointD start, PointD end) {
		this.start = start;
		this.end = end;
	}
}
