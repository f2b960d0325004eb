/*
 * Stand-in for the multitouch gesture library (com.taobao.multitouch): the move (pan) detector.
 * It follows the focus point (mean of the pointers down) and reports how far it moved since the
 * last event.
 */
package com.taobao.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Reports the movement of the pointers' focus between touch events.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;
    private boolean inProgress;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastFocus = focus(event, -1);
                focusDelta.set(0, 0);
                inProgress = listener.onMoveBegin(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the focus jumps when a finger comes or goes: start measuring again from there
                lastFocus = focus(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                focusDelta.set(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && lastFocus != null) {
                    PointF current = focus(event, -1);
                    focusDelta.set(current.x - lastFocus.x, current.y - lastFocus.y);
                    if (listener.onMove(this)) {
                        lastFocus = current;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                }
                inProgress = false;
                lastFocus = null;
                focusDelta.set(0, 0);
                break;
            default:
                break;
        }
        return true;
    }

    /** The focus movement since the last reported move, in pixels. */
    public PointF getFocusDelta() {
        return focusDelta;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    private static PointF focus(MotionEvent event, int skipIndex) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        return count == 0 ? new PointF() : new PointF(sumX / count, sumY / count);
    }
}
