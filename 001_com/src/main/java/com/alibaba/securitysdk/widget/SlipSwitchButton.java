package com.alibaba.securitysdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: a thumb on a track, off at the left and on at the right. A tap switches it; a drag
 * moves the thumb and, on release, leaves it on the side it is nearer to. Every change of state
 * is reported to the OnSwitchListener.
 */
public class SlipSwitchButton extends View {
	/**
	 * A move shorter than this (in pixels) still counts as a tap.
	 */
	private static final int TAP_SLOP = 10;

	private Drawable mThumbOn;
	private Drawable mThumbOff;
	private Drawable mTrack;
	private boolean mIsOn = false;
	private boolean mIsSliding = false;
	private float mDownX;
	private float mCurrentX;
	private OnSwitchListener mListener;

	public SlipSwitchButton(Context context) {
		super(context);
		init();
	}

	public SlipSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipSwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
	}

	/**
	 * 设置开关图片
	 * 
	 * @param thumbOnRes
	 *            thumb shown when on
	 * @param thumbOffRes
	 *            thumb shown when off
	 * @param trackRes
	 *            track under the thumb
	 */
	@SuppressWarnings("deprecation")
	public void setImageResource(int thumbOnRes, int thumbOffRes, int trackRes) {
		mThumbOn = getResources().getDrawable(thumbOnRes);
		mThumbOff = getResources().getDrawable(thumbOffRes);
		mTrack = getResources().getDrawable(trackRes);
		requestLayout();
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.mListener = listener;
	}

	/**
	 * Sets the state; the listener hears of it only when it changes.
	 */
	private void setSwitchState(boolean isOn) {
		if (mIsOn != isOn) {
			mIsOn = isOn;
			invalidate();
			if (mListener != null) {
				mListener.onSwitched(mIsOn);
			}
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		setSwitchState(!mIsOn);
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		if (mTrack != null) {
			width = Math.max(width, mTrack.getIntrinsicWidth());
			height = Math.max(height, mTrack.getIntrinsicHeight());
		}
		Drawable thumb = currentThumb();
		if (thumb != null) {
			height = Math.max(height, thumb.getIntrinsicHeight());
			width = Math.max(width, thumb.getIntrinsicWidth() * 2);
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	private Drawable currentThumb() {
		return mIsOn ? mThumbOn : mThumbOff;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		if (mTrack != null) {
			mTrack.setBounds(left, top, right, bottom);
			mTrack.draw(canvas);
		}
		Drawable thumb = currentThumb();
		if (thumb == null) {
			return;
		}
		int height = bottom - top;
		int thumbWidth = thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : height;
		int maxLeft = Math.max(left, right - thumbWidth);
		int thumbLeft;
		if (mIsSliding) {
			thumbLeft = (int) (mCurrentX - thumbWidth / 2f);
		} else {
			thumbLeft = mIsOn ? maxLeft : left;
		}
		thumbLeft = Math.max(left, Math.min(maxLeft, thumbLeft));
		thumb.setBounds(thumbLeft, top, thumbLeft + thumbWidth, bottom);
		thumb.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mCurrentX = mDownX;
			mIsSliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			mCurrentX = event.getX();
			if (Math.abs(mCurrentX - mDownX) > TAP_SLOP) {
				mIsSliding = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsSliding) {
				// A drag ends on the side the finger is nearer to.
				mIsSliding = false;
				setSwitchState(event.getX() >= getWidth() / 2f);
				invalidate();
			} else {
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsSliding = false;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 开关状态监听
	 */
	public interface OnSwitchListener {
		void onSwitched(boolean isOn);
	}
}
