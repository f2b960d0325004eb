/*
 * Adapter observer for HorizontialListView: both callbacks clear dataRequested and call resetState
 * before redrawing; a change also sets dataChanged, while invalidation additionally calls reset
 * afterwards.
 */
package com.alibaba.work.android.widget;

import android.database.DataSetObserver;

class HorizontialDataSetObserver extends DataSetObserver {
    final HorizontialListView listView;

    HorizontialDataSetObserver(HorizontialListView listView) {
        super();
        this.listView = listView;
    }

    public void onChanged() {
        listView.dataChanged = true;
        listView.dataRequested = false;
        listView.resetState();
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated() {
        listView.dataRequested = false;
        listView.resetState();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
