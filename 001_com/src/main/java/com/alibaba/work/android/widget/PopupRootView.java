/*
 * Gives a popup's host callbacks for Back and for touches outside the popup's children. Back
 * presses are caught before the input method sees them. Touch handling hit-tests ACTION_DOWN
 * against child bounds. Both listeners are optional, and without them events go to RelativeLayout
 * as usual.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * An {@code RelativeLayout} specially designed for popup views, add the <b><i>{@link BackListener}</i></b> and <b><i>{@link TouchOutsideListener}</i></b> for the
 * host can handle events.
 */
public class PopupRootView extends RelativeLayout {

	private static final String TAG = PopupRootView.class.getSimpleName();

	public interface BackListener {
		public void onBack();
	}

	public interface TouchOutsideListener {
		public void onTouchOutside();
	}

	private BackListener backListener;
	private TouchOutsideListener outsideListener;

	public PopupRootView(Context context) {
		super(context);
	}

	public PopupRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setOutsideListener(TouchOutsideListener outsideListener) {
		this.outsideListener = outsideListener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Running before the input method lets Back reach the listener even while a soft keyboard
		// is open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state != null) {
				// Only the first DOWN starts tracking, and auto-repeats fall through to super. The
				// UP below fires onBack only if it was tracked and not cancelled, so an UP without
				// a matching DOWN is ignored.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					Log.d(TAG, "dispatchKeyEventPreIme ACTION_DOWN");
					state.startTracking(event, this);
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
					Log.d(TAG, "dispatchKeyEventPreIme ACTION_UP");
					if (backListener != null) {
						backListener.onBack();
					}
					// The UP is consumed even with no listener, so the default Back action does
					// not run.
					return true;
				}
			}
		}
		// A null dispatcher state, or any other key, gets normal handling.
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int touchFlag = 0;

		// Only DOWN is tested; later events of the gesture go to RelativeLayout.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int childCount = getChildCount();
			if (childCount > 0) {
				for (int i = 0; i < childCount; ++i) {
					View child = getChildAt(i);
					// Event coordinates are local to this view, and child edges are in the same
					// frame. The right edge is exclusive and the bottom inclusive: a child
					// spanning x 0 to 100 treats x 100 as outside.
					if ((y <= child.getBottom()) && (y >= child.getTop()) && (x < child.getRight()) && (x >= child.getLeft())) {
						touchFlag |= 1;
					}
				}
			}
			// An outside touch is consumed only when a listener exists; otherwise it goes to
			// super.
			if (touchFlag == 0) {
				if (outsideListener != null) {
					outsideListener.onTouchOutside();
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
