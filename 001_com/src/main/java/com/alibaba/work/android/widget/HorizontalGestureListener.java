package com.alibaba.work.android.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards GestureDetector events to HorizontalListView.
 */
class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView horizontallistview) {
        super();
        listView = horizontallistview;
    }

    public boolean onDown(MotionEvent motionevent) {
        return listView.onDown(motionevent);
    }

    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f,
            float f1) {
        return listView.onFling(motionevent, motionevent1, f, f1);
    }

    /**
     * f is the horizontal distance since the last onScroll call. It is truncated to int and added
     * under the list's lock, then a layout pass repositions the children.
     */
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f,
            float f1) {
        synchronized(listView) {
            listView.scrollOffsetX += (int) f;
        }
        listView.requestLayout();
        return true;
    }

    /**
     * Finds the first child whose screen rect holds the tap. Its adapter position is child index +
     * leftViewIndex + 1. For example, leftViewIndex 4 and child 0 give position 5.
     */
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        int i = 0;
        do {
            if(i >= listView.getChildCount())
                break;
            View view = listView.getChildAt(i);
            if(hitTest(motionevent, view)){
                HorizontalListView horizontallistview;
                if(listView.onItemClickListener != null) {
                    horizontallistview = listView;
                    horizontallistview.onItemClickListener.onItemClick(listView, view, i + 1 + horizontallistview.leftViewIndex, horizontallistview.adapter.getItemId(i + 1 + horizontallistview.leftViewIndex));
                }
                if(listView.onItemSelectedListener != null) {
                    horizontallistview = listView;
                    horizontallistview.onItemSelectedListener.onItemSelected(listView, view, i + 1 + horizontallistview.leftViewIndex, horizontallistview.adapter.getItemId(i + 1 + horizontallistview.leftViewIndex));
                }
                break;
            }
            i++;
        } while(true);
        // The tap is consumed even when no child was hit.
        return true;
    }

    /**
     * Uses the same hit test and position mapping as a tap, but only notifies the long-click
     * listener.
     */
    public void onLongPress(MotionEvent motionevent) {
        int i = listView.getChildCount();
        int j = 0;
        do {
            if(j >= i)
                break;
            View view = listView.getChildAt(j);
            if(hitTest(motionevent, view)) {
                HorizontalListView horizontallistview;
                if(listView.onItemLongClickListener != null) {
                    horizontallistview = listView;
                    horizontallistview.onItemLongClickListener.onItemLongClick(horizontallistview, view, horizontallistview.leftViewIndex + 1 + j, listView.adapter.getItemId(j + (1 + listView.leftViewIndex)));
                }
                break;
            }
            j++;
        } while(true);
    }

    // whether the raw touch point lies within the child's on-screen bounds
    private boolean hitTest(MotionEvent motionevent, View view) {
        Rect rect = new Rect();
        int i = 0;
        int ai[] = new int[2];
        // Both sides of the test use screen coordinates, so the list's scroll and padding do not
        // affect it.
        view.getLocationOnScreen(ai);
        i = ai[0];
        int j = view.getWidth() + i;
        int k = ai[1];
        rect.set(i, k, j, view.getHeight() + k);
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
    }
}
