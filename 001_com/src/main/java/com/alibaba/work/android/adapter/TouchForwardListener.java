/*
 * Forwards each touch on a row to the adapter's shared GestureDetector and returns whether the
 * detector consumed it, which lets flings reach MessageFlingListener.
 */
package com.alibaba.work.android.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchForwardListener implements View.OnTouchListener
{
	final MessageListAdapter	adapter;

	TouchForwardListener(MessageListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return this.adapter.gestureDetector.onTouchEvent(event);
	}
}
