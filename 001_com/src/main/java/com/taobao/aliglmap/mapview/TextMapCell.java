/*
 * Adds text styling to PoiMapCell, with black text, size 20 and a text rect covering the whole
 * image by default.
 */
package com.taobao.aliglmap.mapview;

import android.graphics.Color;
import android.graphics.RectF;

/**
 * 带文字的标记：图片之上在textRect(按图片宽高的比例给出)内居中绘制名称。
 */
public class TextMapCell extends PoiMapCell {

	private int textColor = Color.BLACK;
	private int textSize = 20;
	private RectF textRect = new RectF(0, 0, 1, 1);

	public TextMapCell() {
	}

	/**
	 * Sets the name through the inherited setter, so type, position and poiId keep their defaults.
	 */
	public TextMapCell(String name, int textColor, int textSize) {
		setName(name);
		this.textColor = textColor;
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public RectF getTextRect() {
		return textRect;
	}

	/**
	 * Keeps the caller's RectF itself, so later changes to it show up here.
	 */
	public void setTextRect(RectF textRect) {
		this.textRect = textRect;
	}
}
