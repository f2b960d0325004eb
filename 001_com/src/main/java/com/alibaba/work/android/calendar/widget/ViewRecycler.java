package com.alibaba.work.android.calendar.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.work.android.calendar.widget.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores views that are out of items range and could be reused.
 */
public class ViewRecycler {

    // The wheel view this recycler belongs to
    private WheelView wheelView;

    // Cached views
    private List<View> cyclicViews;
    /**
     * Views whose index was outside the adapter's range on a non-cyclic wheel go here, all others
     * into cyclicViews. Both lists stay null until the first view is appended.
     */
    private List<View> spareViews;

    /**
     * Constructor
     *
     * @param wheelView the current wheel view.
     */
    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Recycles items which are out of wheel view items range.
     *
     * @param layout the layout which contains items.
     * @param first  the number of first item in the layout.
     * @param range  the items range.
     * @return the number of first item in the layout after recycling.
     */
    public int recycleItems(LinearLayout layout, int first, NumericRange range) {
        // index is the data index of child i. Removing a child shifts the next one into slot i, so
        // i advances only when a child is kept, while index always advances. Example: first=3,
        // range 4..5, children 3,4,5: child 3 is removed and 4 is returned.
        int index = first;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only removals at the head move first. A removal after a kept child leaves first
                // on that kept item.
                if (i == 0) { // first item
                    first++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return first;
    }

    /**
     * Gets cyclic view.
     *
     * @return the view or null if there are no cached views.
     */
    public View getCyclicView() {
        return pollView(cyclicViews);
    }

    /**
     * Gets spare view.
     *
     * @return the view or null if there are no cached views.
     */
    public View getSpareView() {
        return pollView(spareViews);
    }

    /**
     * Clears all views from recycler.
     */
    public void clearAll() {
        if (cyclicViews != null) {
            cyclicViews.clear();
        }
        if (spareViews != null) {
            spareViews.clear();
        }
    }

    /**
     * Appends view to viewCache.
     *
     * @param view      the view to be cached
     * @param viewCache the cache.
     * @return the appended cache.
     */
    private List<View> appendView(View view, List<View> viewCache) {
        // The cache list is created on first use, so callers must store the returned list back
        // into their field.
        if (viewCache == null) {
            viewCache = new LinkedList<View>();
        }
        viewCache.add(view);
        return viewCache;
    }

    /**
     * Recycles the view.
     *
     * @param view      the view to be recycled
     * @param dataIndex the data index of the view
     */
    private void recycleView(View view, int dataIndex) {
        WheelAdapter adapter = wheelView.getAdapter();
        int count = adapter.getItemsCount();

        // Out-of-range views count as spare only on a non-cyclic wheel. On a cyclic wheel every
        // index wraps into the data range.
        if ((dataIndex < 0 || dataIndex >= count) && !wheelView.isCyclic()) {
            // out of range, put into spare
            spareViews = appendView(view, spareViews);
        } else {
            // Wraps a negative index by adding the count, e.g. count 10 and index -3 give 7.
            while (dataIndex < 0) {
                dataIndex = count + dataIndex;
            }
            int mod = dataIndex % count;
            // put into cyclic
            cyclicViews = appendView(view, cyclicViews);
        }
    }

    /**
     * Takes view from viewCache.
     *
     * @param viewCache the cache
     * @return the view or null if a cache is empty.
     */
    private View pollView(List<View> viewCache) {
        View view = null;
        // Takes from the head, so views are reused in the order they were recycled. A null or
        // empty cache yields null.
        if (viewCache != null && viewCache.size() > 0) {
            view = viewCache.get(0);
            viewCache.remove(0);
        }
        return view;
    }

}
