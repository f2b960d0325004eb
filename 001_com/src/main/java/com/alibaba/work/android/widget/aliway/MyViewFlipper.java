/*
 * A ViewFlipper whose children change with horizontal flings and whose taps go to a callback.
 * FlipTouchListener feeds all touches into a GestureDetector that uses this view as its gesture
 * and double-tap listener. onFling picks a direction, sets the matching animations and calls
 * showNext or showPrevious. Those compute the wrapped target index and notify the callback before
 * the base class switches the child. FlipHandler reads lastFlipTime and writes pendingFlip.
 */
package com.alibaba.work.android.widget.aliway;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyViewFlipper extends ViewFlipper implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	public interface FlipCallback {
		void onItemShown(View v, int index);

		void onItemClicked(View v, int index);
	}

	private FlipCallback listener = null;
	private Map<Integer, DataItem> items;

	private int inPrevAnim;
	private int outPrevAnim;
	private int inNextAnim;
	private int outNextAnim;

	GestureDetector gestureDetector;
	/**
	 * Package-visible so FlipHandler can clear it once flipping restarts.
	 */
	boolean pendingFlip = false;
	/**
	 * Stays null from the constructors; FlipHandler adds three seconds to it to decide whether to
	 * restart flipping.
	 */
	Date lastFlipTime;

	private int currentIndex;
	private final int flipStep = 1;
	private final int flipIntervalMs = 3000;
	private Handler flipHandler;

	public MyViewFlipper(Context context) {
		super(context);
		this.items = new HashMap<Integer, DataItem>();
		this.lastFlipTime = null;
		this.currentIndex = 0;
		this.gestureDetector = new GestureDetector(this);
		this.flipHandler = new FlipHandler(this);
		initTouch();
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.items = new HashMap<Integer, DataItem>();
		this.lastFlipTime = null;
		this.currentIndex = 0;
		this.gestureDetector = new GestureDetector(this);
		this.flipHandler = new FlipHandler(this);
		initTouch();
	}

	private void initTouch() {
		this.setOnTouchListener(new FlipTouchListener(this));
	}

	@Override
	public void showNext() {
		if (listener != null) {
			// The index is computed before super.showNext changes the child, and setCurrentIndex
			// wraps it. With 3 children and child 2 displayed, 3 becomes 0, so the callback gets
			// the child that is about to appear.
			setCurrentIndex(getDisplayedChild() + 1);
			listener.onItemShown(getChildAt(currentIndex), currentIndex);
		}
		super.showNext();
	}

	@Override
	public void showPrevious() {
		if (listener != null) {
			setCurrentIndex(getDisplayedChild() - 1);
			listener.onItemShown(getChildAt(currentIndex), currentIndex);
		}
		super.showPrevious();
	}

	public void flipNext() {
		showNext();
	}

	public void flipPrevious() {
		showPrevious();
	}

	/**
	 * Wraps one step past either end: a value at or above the child count gives 0, and a negative
	 * value gives the last index. It assumes the value is at most one step out of range.
	 */
	private void setCurrentIndex(int newIndex) {
		if (newIndex >= this.getChildCount()) {
			currentIndex = 0;
		} else if (newIndex < 0) {
			currentIndex = this.getChildCount() - 1;
		} else {
			currentIndex = newIndex;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Returning true on down tells GestureDetector to keep tracking this gesture; without it
		// no fling or tap callbacks would follow.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A 10 px dead zone stops short flings from switching children. Starting at x=200 and
		// ending at x=150 moves left and shows the next child; a 5 px move does nothing.
		if (e1.getX() > e2.getX() + 10) {
			// next
			if (inNextAnim != 0) this.setInAnimation(getContext(), inNextAnim);
			if (outNextAnim != 0) this.setOutAnimation(getContext(), outNextAnim);
			this.flipNext();
		} else if (e1.getX() + 10 < e2.getX()) {
			// prev
			if (inPrevAnim != 0) this.setInAnimation(getContext(), inPrevAnim);
			if (outPrevAnim != 0) this.setOutAnimation(getContext(), outPrevAnim);
			this.flipPrevious();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Confirmed single taps arrive only after the double-tap timeout, because the detector
		// also has this view as its double-tap listener. The displayed child and its index go to
		// the callback.
		if (listener != null) {
			listener.onItemClicked(getChildAt(this.getDisplayedChild()), this.getDisplayedChild());
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
