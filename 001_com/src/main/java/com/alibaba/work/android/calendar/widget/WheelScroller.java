package com.alibaba.work.android.calendar.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns touches and programmatic scrolls into onScrolled deltas. A Scroller is driven by Handler
 * messages, and each message polls it and re-posts itself until it finishes.
 */
public class WheelScroller {

    /**
     * The scrolling listener interface
     */
    public interface OnScrollListener {
        /**
         * Callback for scrolling started
         */
        void onScrollStarted();

        /**
         * Callback for scrolling performed
         *
         * @param delta scrolling value
         */
        void onScrolled(int delta);

        /**
         * Callback for scrolling finished
         */
        void onScrollFinished();


        /**
         * Callback requesting the wheel to be justified after the touch
         * sequence or a fling ends.
         */
        void onFlingRequest();
    }

    /**
     * Scrolling duration
     */
    private static final int SCROLLING_DURATION = 400;

    /**
     * Last Y position reported by the scroller
     */
    int scrollOffset;

    /**
     * Gesture listeners
     */
    private GestureDetector.SimpleOnGestureListener gestureListener;

    private GestureDetector gestureDetector;

    /**
     * Scrolling listener
     */
    OnScrollListener listener;

    /**
     * Scroller
     */
    Scroller scroller;

    /**
     * Last scrolling Y coordinate
     */
    private float lastTouchY;

    /**
     * Is scrolling now
     */
    private boolean scrolling;

    /**
     * Message id for scrolling
     */
    final int scrollMessage = 0x0;

    /**
     * Message id for justifying after scrolling
     */
    private final int justifyMessage = 0x1;
    /**
     * Scrolling handler
     */
    Handler handler;

    private Context context;
    /**
     * Constructor
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, OnScrollListener listener) {
        gestureListener = new ScrollGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Otherwise a held finger enters long-press mode, after which the detector reports no
        // fling.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        // Handler binds to the constructing thread's Looper, so construct on a thread that has
        // one.
        handler = new ScrollHandler(this);

        this.listener = listener;
        this.context = context;
    }

    /**
     * Scroll the wheel
     *
     * @param distance the scrolling distance
     * @param time     the scrolling duration, or 0 for the default
     */
    public void startScroll(int distance, int time) {
        // The previous run is force-finished and scrollOffset reset so deltas for this run are
        // measured from 0. A time of 0 selects the 400 ms default.
        scroller.forceFinished(true);
        scrollOffset = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        sendMessage(scrollMessage);
        beginScrolling();
    }

    /**
     * Stops scrolling
     */
    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * Handles Touch event
     *
     * @param event the motion event
     * @return always true
     */
    public boolean handleTouchEvent(MotionEvent event) {
        // Down stops any fling and drops pending messages. Move reports the distance since the
        // last reported Y. lastTouchY moves only when a nonzero whole-pixel delta was sent, so
        // sub-pixel motion accumulates.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distance = (int) (event.getY() - lastTouchY);
                if (distance != 0) {
                    beginScrolling();
                    listener.onScrolled(distance);
                    lastTouchY = event.getY();
                }
                break;
        }

        // detect fling by gesture
        if (!gestureDetector.onTouchEvent(event)) {
            // fling by gesture not detected
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // justify item
                finishScrolling();
            }
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Both message kinds are cleared first, so at most one polling chain runs at a time.
     */
    void sendMessage(int message) {
        // add new message and clear current queue
        removeMessages();
        handler.sendEmptyMessage(message);
    }

    private void removeMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(justifyMessage);
    }

    /**
     * The listener may start a justify scroll here. The justify message then replaces its pending
     * scroll message and polls that scroll, so the chain ends in endScrolling instead of
     * justifying again.
     */
    final void finishScrolling() {
        // request justifying of the wheel
        listener.onFlingRequest();

        sendMessage(justifyMessage);
    }

    /**
     * The scrolling flag makes the started and finished callbacks fire once per run.
     */
    private void beginScrolling() {
        if (!scrolling) {
            scrolling = true;

            listener.onScrollStarted();
        }
    }

    void endScrolling() {
        if (scrolling) {
            listener.onScrollFinished();
            scrolling = false;
        }
    }

}
