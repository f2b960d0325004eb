/*
 * Recognizes near-horizontal flings as left or right swipes and stores the last one.
 * dispatchDirection later forwards it to the registered SwipeListener. A rejected fling leaves the
 * previously stored direction unchanged.
 */
package com.alibaba.work.android.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
    private SwipeDirection direction;
    private SwipeListener listener;
    private int swipeThreshold = 60;

    /** 滑动允许范围(弧度) */
    private static final double RANGE = 1.1;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int x = (int) (e1.getX() - e2.getX());
        int y = (int) (e1.getY() - e2.getY());

        // 只识别接近水平方向的滑动
        double radian = Math.atan2(Math.abs(x), Math.abs(y));
        if (Double.compare(radian, RANGE) == 1) {
            if (e1.getX() - e2.getX() > swipeThreshold) {
                direction = SwipeDirection.TO_LEFT;
            } else if (e2.getX() - e1.getX() > swipeThreshold) {
                direction = SwipeDirection.TO_RIGHT;
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public void dispatchDirection() {
        // Does nothing until a listener is set and a swipe has been recognized.
        if (listener == null || direction == null) {
            return;
        }
        switch (direction) {
            case TO_LEFT :
                listener.onSwipeLeft();
                break;
            case TO_RIGHT :
                listener.onSwipeRight();
                break;
            case TO_UP :
                listener.onSwipeUp();
                break;
            case TO_DOWN :
                listener.onSwipeDown();
                break;
        }
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }
}
