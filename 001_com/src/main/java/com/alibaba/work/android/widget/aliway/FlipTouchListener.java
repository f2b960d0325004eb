/*
 * Sends every touch on the flipper into the flipper's gesture detector and returns true, so the
 * view consumes the event and the detector sees each gesture from down to up.
 */
package com.alibaba.work.android.widget.aliway;

import android.view.MotionEvent;
import android.view.View;

class FlipTouchListener implements View.OnTouchListener {
	final MyViewFlipper flipper;

	FlipTouchListener(MyViewFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		flipper.gestureDetector.onTouchEvent(event);
		return true;
	}
}
