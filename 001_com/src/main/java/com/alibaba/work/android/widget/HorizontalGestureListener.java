/*
 * Relays gestures from a GestureDetector to a HorizontalListView: down and fling go straight to
 * the view's own handlers, scroll moves its scrollOffsetX and asks for a layout, and taps and long
 * presses are hit-tested against the visible children. A hit child's adapter position is its child
 * index plus leftViewIndex plus one, so leftViewIndex is the position just before the first
 * visible child. The listener keeps no state of its own and reads the view's listener fields and
 * adapter directly.
 */
package com.alibaba.work.android.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    public boolean onDown(MotionEvent e) {
        return listView.onDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * distanceX is the horizontal distance since the last onScroll call. It is truncated to int and
     * added under the list's lock, then a layout pass repositions the children.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        synchronized(listView) {
            listView.scrollOffsetX += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    /**
     * Walks children in order and reports the first whose screen rectangle contains the tap to
     * both the click and the selection listener; child 2 with leftViewIndex 4 gives position 7.
     * Returns true whether or not a child was hit.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;
        do {
            if(i >= listView.getChildCount())
                break;
            View view = listView.getChildAt(i);
            if(hitTest(e, view)){
                if(listView.onItemClickListener != null) {
                    listView.onItemClickListener.onItemClick(listView, view, i + 1 + listView.leftViewIndex, listView.adapter.getItemId(i + 1 + listView.leftViewIndex));
                }
                if(listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, view, i + 1 + listView.leftViewIndex, listView.adapter.getItemId(i + 1 + listView.leftViewIndex));
                }
                break;
            }
            i++;
        } while(true);
        return true;
    }

    /**
     * Same hit test as a single tap, but only the long-click listener is told, and the search
     * stops at the first child hit.
     */
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        int index = 0;
        do {
            if(index >= childCount)
                break;
            View view = listView.getChildAt(index);
            if(hitTest(e, view)) {
                if(listView.onItemLongClickListener != null) {
                    listView.onItemLongClickListener.onItemLongClick(listView, view, listView.leftViewIndex + 1 + index, listView.adapter.getItemId(index + (1 + listView.leftViewIndex)));
                }
                break;
            }
            index++;
        } while(true);
    }

    // whether the raw touch point lies within the child's on-screen bounds
    private boolean hitTest(MotionEvent e, View view) {
        // Both sides are in screen coordinates, raw touch point against getLocationOnScreen, so
        // parent offsets and scrolling need no conversion.
        Rect rect = new Rect();
        int left = 0;
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        left = location[0];
        int right = view.getWidth() + left;
        int top = location[1];
        rect.set(left, top, right, view.getHeight() + top);
        return rect.contains((int)e.getRawX(), (int)e.getRawY());
    }
}
