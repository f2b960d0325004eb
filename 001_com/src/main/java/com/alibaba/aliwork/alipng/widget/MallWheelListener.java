package com.alibaba.aliwork.alipng.widget;

import com.alibaba.work.android.calendar.widget.OnWheelChangedListener;
import com.alibaba.work.android.calendar.widget.WheelView;

/**
 * FloorSelector attaches this to its mall wheel, but onChanged does nothing, so a mall change
 * updates neither the building wheel nor the floor wheel.
 */
class MallWheelListener implements OnWheelChangedListener {
	final FloorSelector selector;

	MallWheelListener(FloorSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onChanged(WheelView view, int arg1, int arg2) {
	}
}
