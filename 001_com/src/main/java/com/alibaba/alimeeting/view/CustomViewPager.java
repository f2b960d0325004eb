package com.alibaba.alimeeting.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that leaves gestures starting inside one chosen child view to that view, so a
 * horizontal list inside a page can scroll without flipping the page.
 */
public class CustomViewPager extends ViewPager {

    private int ignoredViewId = View.NO_ID;
    /** True while the current gesture began inside the ignored view. */
    private boolean ignoring = false;
    private final Rect hitRect = new Rect();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gestures that start on the view with this id (searched in the pages) are not taken over by
     * the pager. View.NO_ID turns this off.
     */
    public void setIgnoredViewId(int id) {
        this.ignoredViewId = id;
    }

    public int getIgnoredViewId() {
        return ignoredViewId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ignoring = isInIgnoredView(ev);
        }
        if (ignoring) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ignoring) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        if (ignoredViewId == View.NO_ID) {
            return false;
        }
        View ignored = findViewById(ignoredViewId);
        if (ignored == null || ignored.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] pagerLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationOnScreen(pagerLocation);
        ignored.getLocationOnScreen(viewLocation);
        int left = viewLocation[0] - pagerLocation[0];
        int top = viewLocation[1] - pagerLocation[1];
        hitRect.set(left, top, left + ignored.getWidth(), top + ignored.getHeight());
        return hitRect.contains((int) ev.getX(), (int) ev.getY());
    }
}
