/*
 * Rounds an ImageView's corners by drawing the whole view into an offscreen ARGB bitmap, erasing
 * the four corner regions outside quarter-ellipse arcs, and copying the result onto the real
 * canvas, leaving transparent corners. Radii come from styled attributes when attrs are given,
 * otherwise from 5 scaled by screen density.
 */
package com.alibaba.work.android.utils.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.work.android.ResourceIds;

public class RoundAngleImageView extends ImageView
{

	/**
	 * In pixels after initAttributes; with attrs, a missing attribute keeps the raw, unscaled 5
	 * px, while code-created views get 5 times density, e.g. 10 px at density 2.
	 */
	private int cornerRadiusX = 5;
	private int cornerRadiusY = 5;

	private Paint maskPaint;
	private Paint bitmapPaint;

	public RoundAngleImageView(Context context)
	{
		super(context);
		initAttributes(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
		float mDensity = context.getResources().getDisplayMetrics().density;
		if (attrs != null)
		{
			TypedArray options = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.roundAngleImageView);
			cornerRadiusX = options.getDimensionPixelSize(0, cornerRadiusX); // x
			cornerRadiusY = options.getDimensionPixelSize(1, cornerRadiusY); // y
			options.recycle();
		} else
		{
			cornerRadiusX = (int) (cornerRadiusX * mDensity);
			cornerRadiusY = (int) (cornerRadiusY * mDensity);
		}

		maskPaint = new Paint();
		maskPaint.setColor(Color.WHITE);
		maskPaint.setAntiAlias(true);
		// DST_OUT keeps the destination only where the source is transparent, so this opaque shape
		// erases to transparency whatever its colour.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode( null);
	}

	@Override
	public void draw(Canvas canvas)
	{
		
		// createBitmap throws for a zero size, so views without a size draw directly.
		if (this.getWidth() <= 0 || this.getHeight() <= 0)
		{
			super.draw(canvas);
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		super.draw(c);
		drawTopLeftCorner(c);
		drawTopRightCorner(c);
		drawBottomLeftCorner(c);
		drawBottomRightCorner(c);
		
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}

	private void drawTopLeftCorner(Canvas canvas)
	{
		Path path = new Path();
		// With radii 10 the path runs (0,10) to (0,0) to (10,0), then arcs from the oval's top
		// point back to (0,10), enclosing the sliver that gets erased.
		path.moveTo(0, cornerRadiusY);
		path.lineTo(0, 0);
		path.lineTo(cornerRadiusX, 0);
		path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
		path.close();

		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(0, getHeight() - cornerRadiusY);
		path.lineTo(0, getHeight());
		path.lineTo(cornerRadiusX, getHeight());
		path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2 + 0, getHeight()), 90, 90);
		path.close();

		canvas.drawPath(path, maskPaint);
	}

	private void drawBottomRightCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(getWidth() - cornerRadiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - cornerRadiusY);
		// Angle 0 is the oval's right point (width, height - ry), exactly where the lines ended,
		// so the arc joins without a stray segment.
		path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
		path.close();

		canvas.drawPath(path, maskPaint);
	}

	private void drawTopRightCorner(Canvas canvas)
	{
		Path path = new Path();
		path.moveTo(getWidth(), cornerRadiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - cornerRadiusX, 0);
		path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2 + 0), -90, 90);
		path.close();

		canvas.drawPath(path, maskPaint);
	}
}
