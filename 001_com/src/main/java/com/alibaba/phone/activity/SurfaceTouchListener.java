/*
 * Forwards touches on the view to the activity's gesture detector, whose result decides whether
 * the touch is consumed.
 */
package com.alibaba.phone.activity;

import android.view.MotionEvent;
import android.view.View;

class SurfaceTouchListener implements View.OnTouchListener {
	final ConnectActivity activity;

	SurfaceTouchListener(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		return activity.gestureDetector.onTouchEvent(motionEvent);
	}
}
