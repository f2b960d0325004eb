package com.alibaba.securitysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.securitysdk.common.SDKResource;
import com.alibaba.securitysdk.db.SDKDbHelper;
import com.alibaba.securitysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: nine points in a 3x3 grid, numbered 0 to 8 row by row. The user draws a path through
 * them; when the finger lifts, the password is the numbers of the points in the order they were
 * reached, joined by ",", so four points give "0,1,2,5" (7 characters).
 * <p>
 * Passing straight over a point between two reached points reaches it too. After error() the
 * path is drawn in the error images until it is cleared; clearPassword() then waits a moment so
 * the error can be seen. The images are the SDK's sdk_locus_* drawables; if one is missing the
 * view draws plain circles and lines instead.
 */
public class LocusPassWordView extends View {
	/**
	 * How long an error path stays on screen before clearPassword() removes it.
	 */
	private static final long CLEAR_DELAY = 600;

	private final Point[] mPoints = new Point[9];
	private final List<Point> mSelected = new ArrayList<Point>();
	private boolean mIsTouchEnabled = true;
	private boolean mIsError = false;
	private boolean mIsDrawing = false;
	private float mMoveX;
	private float mMoveY;
	private float mRadius;
	private OnCompleteListener mListener;

	private Drawable mRoundOriginal;
	private Drawable mRoundClick;
	private Drawable mRoundError;
	private Drawable mLine;
	private Drawable mLineError;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable mClearRunnable = new Runnable() {
		@Override
		public void run() {
			reset();
		}
	};

	public LocusPassWordView(Context context) {
		super(context);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mRoundOriginal = loadDrawable("sdk_locus_round_original");
		mRoundClick = loadDrawable("sdk_locus_round_click");
		mRoundError = loadDrawable("sdk_locus_round_click_error");
		mLine = loadDrawable("sdk_locus_line");
		mLineError = loadDrawable("sdk_locus_line_error");
		for (int i = 0; i < mPoints.length; i++) {
			mPoints[i] = new Point(i);
		}
	}

	@SuppressWarnings("deprecation")
	private Drawable loadDrawable(String name) {
		try {
			return getResources().getDrawable(SDKResource.getDrawable(getContext(), name));
		} catch (Exception e) {
			// SDKResource throws for a missing drawable; the view then paints its own.
			return null;
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.mListener = listener;
	}

	public void enableTouch() {
		mIsTouchEnabled = true;
	}

	public void disableTouch() {
		mIsTouchEnabled = false;
	}

	/**
	 * Shows the current path as wrong.
	 */
	public void error() {
		mIsError = true;
		invalidate();
	}

	/**
	 * Clears the path: at once, or after CLEAR_DELAY when it is shown as wrong.
	 */
	public void clearPassword() {
		removeCallbacks(mClearRunnable);
		if (mIsError) {
			postDelayed(mClearRunnable, CLEAR_DELAY);
		} else {
			reset();
		}
	}

	/**
	 * Compares a drawn password with the stored gesture password. With none stored nothing
	 * matches.
	 */
	public boolean verifyPassword(String password) {
		String stored = SDKDbHelper.getInstance().getFocusPassword();
		return StringUtils.isNotEmpty(stored) && stored.equals(password);
	}

	final void reset() {
		removeCallbacks(mClearRunnable);
		mSelected.clear();
		mIsError = false;
		mIsDrawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square: the smaller side, so the grid keeps its shape.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		float cell = side / 3f;
		float offsetX = (w - side) / 2f;
		float offsetY = (h - side) / 2f;
		mRadius = cell * 0.3f;
		for (int i = 0; i < mPoints.length; i++) {
			mPoints[i].x = offsetX + cell * (i % 3) + cell / 2f;
			mPoints[i].y = offsetY + cell * (i / 3) + cell / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Lines first, so the points are drawn over their ends.
		for (int i = 1; i < mSelected.size(); i++) {
			Point from = mSelected.get(i - 1);
			Point to = mSelected.get(i);
			drawLine(canvas, from.x, from.y, to.x, to.y);
		}
		if (mIsDrawing && !mSelected.isEmpty()) {
			Point last = mSelected.get(mSelected.size() - 1);
			drawLine(canvas, last.x, last.y, mMoveX, mMoveY);
		}
		for (Point point : mPoints) {
			boolean selected = mSelected.contains(point);
			Drawable round = !selected ? mRoundOriginal : (mIsError ? mRoundError : mRoundClick);
			int r = (int) mRadius;
			if (round != null) {
				round.setBounds((int) point.x - r, (int) point.y - r, (int) point.x + r, (int) point.y + r);
				round.draw(canvas);
			} else {
				mPaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
				mPaint.setStrokeWidth(mRadius / 8f);
				mPaint.setColor(!selected ? Color.LTGRAY : (mIsError ? Color.RED : Color.rgb(0x3b, 0x9b, 0xff)));
				canvas.drawCircle(point.x, point.y, mRadius, mPaint);
			}
		}
	}

	private void drawLine(Canvas canvas, float fromX, float fromY, float toX, float toY) {
		Drawable line = mIsError ? mLineError : mLine;
		float thickness = mRadius / 4f;
		if (line != null) {
			float length = (float) Math.hypot(toX - fromX, toY - fromY);
			float degrees = (float) Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
			int half = line.getIntrinsicHeight() > 0 ? line.getIntrinsicHeight() / 2 : (int) (thickness / 2);
			canvas.save();
			canvas.translate(fromX, fromY);
			canvas.rotate(degrees);
			line.setBounds(0, -half, (int) length, half);
			line.draw(canvas);
			canvas.restore();
		} else {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(thickness);
			mPaint.setColor(mIsError ? Color.RED : Color.rgb(0x3b, 0x9b, 0xff));
			canvas.drawLine(fromX, fromY, toX, toY, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsTouchEnabled) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new drawing replaces whatever path (or pending clear) was there.
			reset();
			mIsDrawing = true;
			reach(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsDrawing) {
				reach(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDrawing) {
				reach(x, y);
				mIsDrawing = false;
				if (!mSelected.isEmpty()) {
					String password = toPassword();
					invalidate();
					if (mListener != null) {
						mListener.onComplete(password);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		default:
			break;
		}
		mMoveX = x;
		mMoveY = y;
		invalidate();
		return true;
	}

	/**
	 * Adds the point under (x, y), and first the point between it and the last one when that
	 * lies on the way and has not been reached.
	 */
	private void reach(float x, float y) {
		Point hit = null;
		for (Point point : mPoints) {
			if (Math.hypot(x - point.x, y - point.y) <= mRadius) {
				hit = point;
				break;
			}
		}
		if (hit == null || mSelected.contains(hit)) {
			return;
		}
		if (!mSelected.isEmpty()) {
			Point last = mSelected.get(mSelected.size() - 1);
			int lastRow = last.index / 3, lastCol = last.index % 3;
			int hitRow = hit.index / 3, hitCol = hit.index % 3;
			if ((lastRow + hitRow) % 2 == 0 && (lastCol + hitCol) % 2 == 0) {
				Point middle = mPoints[((lastRow + hitRow) / 2) * 3 + (lastCol + hitCol) / 2];
				if (!mSelected.contains(middle)) {
					mSelected.add(middle);
				}
			}
		}
		mSelected.add(hit);
	}

	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mSelected.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(mSelected.get(i).index);
		}
		return sb.toString();
	}

	private static class Point {
		final int index;
		float x;
		float y;

		Point(int index) {
			this.index = index;
		}
	}

	/**
	 * 手势绘制完成监听
	 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}
}
