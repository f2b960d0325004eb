/*
 * Adapter observer for HorizontalListView: a change sets dataChanged under the view's lock, while
 * invalidation resets the view; both then invalidate and request layout.
 */
package com.alibaba.work.android.widget;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    public void onChanged() {
        synchronized(listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
