package com.alibaba.aliwork.alipng.widget;

import com.alibaba.work.android.calendar.widget.OnWheelChangedListener;
import com.alibaba.work.android.calendar.widget.WheelView;

/**
 * Rebuilds FloorSelector's floor wheel whenever the building wheel moves, ignoring the positions
 * it is passed and reading the current items from both wheels.
 */
class BuildingWheelListener implements OnWheelChangedListener {
	final FloorSelector selector;

	BuildingWheelListener(FloorSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onChanged(WheelView view, int arg1, int arg2) {
		selector.updateFloorWheel(selector.mallWheel, selector.buildingWheel, selector.floorWheel);
	}
}
