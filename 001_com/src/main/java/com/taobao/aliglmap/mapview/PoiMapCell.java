/*
 * A plain data holder whose setters store values as given, with no checks; rect is a public RectF
 * allocated once per cell, so readers see whatever was last written into it.
 */
package com.taobao.aliglmap.mapview;

import android.graphics.RectF;

/**
 * 地图上的一个标签或标记：POI的id、类型、楼层、坐标与名称，以及绘制用的图片和对齐方式。
 * rect为最近一次绘制时图片在屏幕上的区域，用于点击判断。
 */
public class PoiMapCell {

	/** 上次绘制时在屏幕上的区域 */
	public RectF rect = new RectF();

	private String poiId;
	private int type;
	private int floorNo;
	private double x;
	private double y;
	private String name;
	private int resId;
	/** 图片相对坐标点的对齐方式，见ALiMapOverlay1.drawFrame */
	private int gravity;
	private double fixHeight;
	/**
	 * New cells are clickable unless setClickable(false) is called.
	 */
	private boolean clickable = true;

	/**
	 * Leaves every field at its default, so poiId and name are null and the numbers are 0.
	 */
	public PoiMapCell() {
	}

	/**
	 * Sets only type, position and name. poiId stays null; floor, resId, gravity and fixHeight
	 * stay 0; and the cell is clickable.
	 */
	public PoiMapCell(int type, double x, double y, String name) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.name = name;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFloorNo() {
		return floorNo;
	}

	public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public double getFixHeight() {
		return fixHeight;
	}

	public void setFixHeight(double fixHeight) {
		this.fixHeight = fixHeight;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * The text form shows only id, name, floor and position, not type or the drawing fields.
	 */
	@Override
	public String toString() {
		return "PoiMapCell[poiId=" + poiId + ", name=" + name + ", floor=" + floorNo
				+ ", x=" + x + ", y=" + y + "]";
	}
}
