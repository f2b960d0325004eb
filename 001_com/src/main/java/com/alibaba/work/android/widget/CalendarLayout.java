/*
 * Stacks two CalendarView instances in a frame and changes months by sliding one out while the
 * other slides in. Touches go to a gesture detector that watches for vertical flings, and are also
 * forwarded to the front view for cell highlighting and tap reporting. A month change first moves
 * the back view to the new month, then animates the front view out and the back view in over 450
 * ms. The listener attached to the slide-in animation receives this layout and the pending cell.
 * While the animating flag is true, flings and slide calls do nothing.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class CalendarLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Read by onFling and both slide methods; no method in this class sets it.
     */
    boolean animating = false;
    CalendarView frontView;
    private CalendarView backView;
    private GestureDetector gestureDetector;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        frontView = new CalendarView(context, null);
        frontView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        backView = new CalendarView(context, null);
        backView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // Children added later draw on top, so frontView covers backView until an animation moves
        // it away.
        addView(backView);
        addView(frontView);

        // This constructor takes no Context; fling detection arrives in onFling below.
        gestureDetector = new GestureDetector(this);
    }

    public CalendarView getFrontView() {
        return frontView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // The detector sees every event first, and its result is ignored; returning true keeps the
        // rest of the gesture coming to this view.
        gestureDetector.onTouchEvent(evt);

        int x = (int) evt.getX();
        int y = (int) evt.getY();

        switch (evt.getAction()) {
        case MotionEvent.ACTION_DOWN:
            frontView.updateTouch(MotionEvent.ACTION_DOWN, x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture removes the highlight without reporting a tap.
            frontView.setTouchedCell(null);
            break;
        case MotionEvent.ACTION_UP:
            // On release, the front view reports a tap only if the finger stayed on its starting
            // cell.
            frontView.notifyTouchUp();
            break;
        case MotionEvent.ACTION_MOVE:
            frontView.updateTouch(MotionEvent.ACTION_MOVE, x, y);
            break;
        }

        // Redraws after every event so the highlight follows the finger.
        frontView.postInvalidate();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!animating) {
            // A downward drag of more than 80 px with a vertical speed above 180 px/s shows the
            // previous month; moving from y 100 to y 200 at 500 px/s qualifies. Only one of the
            // two checks can hold, since they need opposite signs of the distance.
            if ((e2.getY() - e1.getY() > 80) && (Math.abs(velocityY) > 180)) {
                slideToPreviousMonth(null);
            }
            if ((e1.getY() - e2.getY() > 80) && (Math.abs(velocityY) > 180)) {
                slideToNextMonth(null);
            }
        }

        return false;
    }

    /**
     * pendingTouched may be null; otherwise the back view highlights the cell with the same day
     * number on its next draw.
     */
    public void slideToPreviousMonth(final NumberMarker pendingTouched) {
        if (!animating) {
            backView.setTouchedCell(null);
            backView.setPendingCell(pendingTouched);
            // The back view switches months before it animates, so it already shows the target
            // month as it slides in.
            backView.showPreviousMonth();

            // The front view moves down by its own height while the back view enters from one
            // height above, so the grid appears to scroll down to the earlier month.
            Animation expand = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            expand.setDuration(450);
            frontView.startAnimation(expand);

            Animation slideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setDuration(450);
            backView.startAnimation(slideIn);

            // Set after startAnimation; the animation only begins on the next draw, so the
            // listener still receives its start and end.
            slideIn.setAnimationListener(new CalendarSwitchListener(this, pendingTouched));
        }
    }

    /**
     * Mirror of slideToPreviousMonth: the front view leaves upward, the back view enters from
     * below, and the end of the animation goes to a different listener class.
     */
    public void slideToNextMonth(final NumberMarker pendingTouched) {
        if (!animating) {
            backView.setTouchedCell(null);
            backView.setPendingCell(pendingTouched);
            backView.showNextMonth();

            Animation expand = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            expand.setDuration(450);
            frontView.startAnimation(expand);

            Animation slideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setDuration(450);
            backView.startAnimation(slideIn);

            slideIn.setAnimationListener(new CalendarExpandListener(this, pendingTouched));
        }
    }

    /**
     * The remaining gesture callbacks are required by the interface and do nothing.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
