/*
 * TextView that also draws a black bracket under its text: a 5-pixel bar along the bottom edge and
 * 10-pixel-high, 5-pixel-wide ticks at both ends, sized from the measured width and height on each
 * draw.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScaleText extends TextView {
	public ScaleText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleText(Context context) {
		super(context);
	}

	Paint paint = null;
	Rect leftBar = new Rect(), rightBar = new Rect(), bottomBar = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The Paint is made on the first draw and the three rects are reused, so later draws
		// allocate nothing.
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.BLACK);
		}

		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();

		// For example, a 100 by 40 view gets ticks at x 0–5 and 95–100 from y 30 to 40, and the
		// bar from y 35 to 40.
		leftBar.left = 0;
		leftBar.top = height - 10;
		leftBar.right = leftBar.left + 5;
		leftBar.bottom = height;

		rightBar.left = width - 5;
		rightBar.top = height - 10;
		rightBar.right = width;
		rightBar.bottom = height;

		bottomBar.left = 0;
		bottomBar.top = height - 5;
		bottomBar.right = width;
		bottomBar.bottom = height;

		canvas.drawRect(leftBar, paint);
		canvas.drawRect(rightBar, paint);
		canvas.drawRect(bottomBar, paint);
	}
}
