/*
 * Empty SwipeListener, so subclasses override only the directions they handle.
 */
package com.alibaba.work.android.gesture;

public class SwipeListenerAdapter implements SwipeListener {
	@Override
	public void onSwipeLeft() {

	}

	@Override
	public void onSwipeRight() {

	}

	@Override
	public void onSwipeUp() {

	}

	@Override
	public void onSwipeDown() {

	}
}
