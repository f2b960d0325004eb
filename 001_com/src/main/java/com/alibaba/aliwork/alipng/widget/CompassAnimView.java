/*
 * Draws the compass image stretched to the view's measured size and rotated by the angle last
 * given to setAngle. Each setAngle call invalidates the view, so onDraw repeats with the new
 * value. Every constructor calls init, which decodes the bitmap once.
 */
package com.alibaba.aliwork.alipng.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.work.android.R;

public class CompassAnimView extends View {

	public CompassAnimView(Context context) {
		super(context);
		init();
	}

	public CompassAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompassAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	Paint paint;
	Matrix matrix;
	private Bitmap compass;
	
	private void init() {
		paint = new Paint();
		matrix = new Matrix();
		compass = BitmapFactory.decodeResource(getResources(),
				R.drawable.aliglmap_icon_compass);
	}

	private float angle = 0;

	public void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// decodeResource returns null when the image cannot be decoded, and drawing is then
		// skipped.
		if (compass == null) {
			return;
		}

		int viewWidth = this.getMeasuredWidth();
		int viewHeight = this.getMeasuredHeight();

		int imgWidth = compass.getWidth();
		int imgHeight = compass.getHeight();

		matrix.reset();
		matrix.postScale((float) viewWidth / imgWidth
						, (float) viewHeight / imgHeight);
		// Scaling comes first, so the rotation pivot is in view coordinates; the pivot uses
		// integer halves, so a width of 101 pivots at 50. The negated angle turns the image the
		// other way, so an angle of 90 rotates it 90 degrees counter-clockwise.
		matrix.postRotate(-angle, viewWidth / 2, viewHeight / 2);

		// 在画布上绘制图像
		canvas.drawBitmap(compass, matrix, paint);
	}

}
