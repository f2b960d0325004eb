/*
 * Forwards adapter data-set notifications to the wheel. A change refreshes its items with false
 * and an invalidation with true.
 */
package com.alibaba.work.android.calendar.widget;

import android.database.DataSetObserver;

/**
 * Wheel adapter data observer
 */
class WheelDataObserver extends DataSetObserver {
    WheelDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    final WheelView wheelView;

    public void onChanged() {
        wheelView.updateItems(false);
    }

    public void onInvalidated() {
        wheelView.updateItems(true);
    }
}
