/*
 * Holds a number with a position and a bounds rectangle, and draws the number centred in those
 * bounds with an anti-aliased paint that starts black and can be recoloured. Text offsets are
 * measured once in the constructor, so they fit the number, text size and boldness given there.
 */
package com.alibaba.work.android.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class NumberMarker {
	protected int x;
	protected int y;
	protected int number = 1;
	
	int textOffsetX;
	int textOffsetY;
	float textAscent;
	
	protected Rect bounds = null;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.SUBPIXEL_TEXT_FLAG);
	
	public NumberMarker(int x, int y, int num, Rect bounds, float textSize) {
		this(x, y, num, bounds, textSize, false);
	}
	
	public NumberMarker(int x, int y, int num, Rect bounds, float textSize, boolean isBold) {
		this.x = x;
		this.y = y;
		this.number = num;
		this.bounds = bounds;
		paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        if (isBold) {
            paint.setFakeBoldText(true);
        }
        // Half the text width; drawing at centerX minus this centres the digits horizontally.
        textOffsetX = (int) paint.measureText(String.valueOf(number)) / 2;
        // Vertical gap above the text: bounds 40 high with text size 20 give 10; draw then
        // subtracts the ascent, which is negative, so the baseline sits below that gap.
        textOffsetY = (int) ((this.bounds.bottom - this.bounds.top - paint.getTextSize()) / 2);
        textAscent = paint.ascent();
	}
	
	protected void draw(Canvas canvas) {		
		canvas.drawText(String.valueOf(number),
				bounds.centerX() - textOffsetX,
				bounds.top + textOffsetY - textAscent, paint);
	}
	
	public int getX() {
		return this.x;
	}
	
	public int getY() {
		return this.y;
	}
	
	public int getNumber() {
		return this.number;
	}
	
	public Rect getBounds() {
		return this.bounds;
	}
	
	public String toString() {
        return String.valueOf(number) + "(" + bounds.toString() + ")";
    }

    public int getColor() {
    	return paint.getColor();
    }

    public void setColor(int color) {
    	paint.setColor(color);
    }
}
