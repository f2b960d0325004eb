/*
 * Draws a bitmap clipped to a rounded rectangle, using a BitmapShader installed on an anti-aliased
 * Paint. When the bounds change, the inset drawing rectangle is recomputed and cached in a field.
 * draw then fills that cached rectangle with the shader. Alpha and colour filter calls go straight
 * to the shared Paint.
 */
package com.alibaba.phone.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CornerBitmapDrawable extends Drawable {
	protected final BitmapShader shader;

	protected final Paint paint;

	/**
	 * Cached drawing rectangle; it is only valid after the first onBoundsChange, and until then
	 * draw fills an empty rectangle.
	 */
	protected final RectF bounds = new RectF();

	protected final float radius;
	protected final int inset;

	/**
	 * 
	 * @param bitmap 要绘制的图片
	 * @param radius 圆角半径
	 * @param inset
	 *            绘制区域相对边界的内缩距离
	 */
	public CornerBitmapDrawable(final Bitmap bitmap, final int radius,
			final int inset) {
		this.radius = radius;
		this.inset = inset;

		// The shader is neither scaled nor translated, so the bitmap stays anchored at the canvas
		// origin. CLAMP repeats the edge pixels wherever the rectangle extends past the bitmap.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(final Rect bounds) {
		super.onBoundsChange(bounds);

		// The rectangle is measured from (0,0) and ignores bounds.left and bounds.top. For
		// example, width 100, height 60 and inset 5 give (5, 5, 95, 55).
		this.bounds.set(inset, inset, bounds.width() - inset, bounds.height()
				- inset);
	}

	@Override
	public void draw(final Canvas canvas) {
		canvas.drawRoundRect(this.bounds, radius, radius, paint);

	}

	@Override
	public int getOpacity() {
		// The rounded corners leave transparent pixels, so the drawable reports itself as
		// translucent.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

}
