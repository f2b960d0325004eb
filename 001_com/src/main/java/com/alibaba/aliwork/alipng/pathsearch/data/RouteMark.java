/*
 * Map text cell for one route step: the constructor picks the label text, the pin image and the
 * text rectangle from the type code, then applies fixed text color and size. Types 0 and 2 label
 * arrival at the current floor, type 1 stairs to the target floor and type 3 an elevator to the
 * target floor, each floor formatted by RouteUtils.floorLabel.
 */
package com.alibaba.aliwork.alipng.pathsearch.data;

import android.graphics.Color;
import android.graphics.RectF;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.work.android.R;
import com.taobao.aliglmap.mapview.TextMapCell;

//路径图上的标记点,包括到达,乘电梯,乘楼梯
public class RouteMark extends TextMapCell {

	public RouteMark(int type, int no, boolean arrived, double x,
			double y, int curFloor, int targetFloor) {
		super(null, 0, 20);

		this.markNo = no;
		this.type = type;
		this.arrived = arrived;
		setX(x);
		setY(y);
		setFloorNo(curFloor);
		setGravity(8);

		String text = "";

		RectF rect = new RectF();

		// Any other type keeps an empty name and a zero-size text rectangle, and sets no image.
		switch (this.type) {
			case 0:
			case 2:
				text = "到达" + RouteUtils.floorLabel(curFloor) + "楼";
				rect.left = 0;
				rect.top = 0;
				rect.right = 1;
				rect.bottom = 0.3571f;
				// 到达图钉
				setResId(R.drawable.aliglmap_mark_reach);
				break;
			case 1:
				text = "走楼梯去" + RouteUtils.floorLabel(targetFloor) + "楼";
				rect.left = 0.23070f;
				rect.top = 0;
				rect.right = 1;
				rect.bottom = 0.3571f;

				// 图钉
				if (targetFloor > curFloor) {
					setResId(R.drawable.aliglmap_mark_changefloor_up);
				} else {
					setResId(R.drawable.aliglmap_mark_changefloor_down);
				}
				setResId(R.drawable.aliglmap_mark_to_staircase);
				break;
			case 3:
				text = "乘电梯去" + RouteUtils.floorLabel(targetFloor) + "楼";
				// Change-floor marks start their text rectangle at 0.2307 across, while arrival
				// marks start at 0; all marks use 0 to 0.3571 down.
				rect.left = 0.23070f;
				rect.top = 0;
				rect.right = 1;
				rect.bottom = 0.3571f;
				// Only the comparison picks the image, so equal floors get the down image.
				if (targetFloor > curFloor) {
					setResId(R.drawable.aliglmap_mark_changefloor_up);
				} else {
					setResId(R.drawable.aliglmap_mark_changefloor_down);
				}
				break;
		}

		setName(text);
		setTextRect(rect);
		setTextColor(Color.BLACK);
		setTextSize(30);
	}

	private int type = 0;

	public int getType() {
		return type;
	}

	private boolean arrived = false;

	public int getMarkNo() {
		return markNo;
	}

	/**
	 * Starts at -1, but the constructor always replaces it with its no argument; getMarkNo reads
	 * it back.
	 */
	private int markNo = -1;
}
