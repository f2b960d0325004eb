/*
 * Stand-in for the multitouch gesture library (com.taobao.multitouch): the two-finger rotate
 * detector. It measures the angle of the line between the first two pointers and reports its
 * change between touch events, in degrees.
 */
package com.taobao.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the change of the angle between the first two pointers.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener listener;
    private float lastAngle;
    private float delta;
    private boolean inProgress;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    delta = 0;
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float current = angle(event);
                    delta = current - lastAngle;
                    // keep the step within (-180, 180] so crossing the axis is not a full turn
                    if (delta > 180) {
                        delta -= 360;
                    } else if (delta <= -180) {
                        delta += 360;
                    }
                    if (listener.onRotate(this)) {
                        lastAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onRotateEnd(this);
                }
                inProgress = false;
                delta = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** The rotation since the last reported rotate, in degrees. */
    public float getRotationDegreesDelta() {
        return delta;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
