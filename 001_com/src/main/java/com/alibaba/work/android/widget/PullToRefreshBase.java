/*
 * Places a pull header (and, in modes 2 and 3, a footer) around a child view built by the
 * subclass, hides them with negative padding or with the list header's own padding, and scrolls
 * this layout as the finger drags. onInterceptTouchEvent decides when a vertical drag starts and
 * in which direction. onTouchEvent then feeds each move to pullEvent, which sets headerScroll and
 * flips state between PULL_TO_REFRESH and RELEASE_TO_REFRESH. A release past headerHeight enters
 * REFRESHING and calls the listener; otherwise, or after onRefreshComplete, SmoothScrollRunnable
 * animates headerScroll back to 0 through the handler.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.alibaba.work.android.ResourceIds;

/**
 * 下拉刷新控件的基类：头部(和可选的底部)放在被刷新的View外面，用负的padding藏起来，拉动时滚动本控件把它们露出来。
 * 子类也可以把头部放进被刷新的View里(列表的header)，那时头部用自己的顶部padding藏起来，下拉时露出。
 * 模式 1：下拉刷新，2：上拉加载，3：两者都可以。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger distance is divided by this, so the content moves half as far: a 100 px drag scrolls
     * 50 px.
     */
    static final float FRICTION = 2.0f;

    /**
     * Values of state; while it is REFRESHING both touch handlers return false at once, until
     * onRefreshComplete sets it back to PULL_TO_REFRESH.
     */
    static final int PULL_TO_REFRESH = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;

    /**
     * Values of mode and currentMode; currentMode is only ever set to the first two.
     */
    static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    static final int MODE_PULL_UP_TO_REFRESH = 2;
    static final int MODE_BOTH = 3;

    /**
     * Minimum vertical travel in pixels before a move is taken as a pull.
     */
    private int touchSlop;
    /**
     * Y of the ACTION_DOWN; pullEvent measures the pull from here, not from the last move.
     */
    private float initialY;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * Set by onInterceptTouchEvent once a pull starts; while true every further move is
     * intercepted and handled by onTouchEvent.
     */
    private boolean isBeingDragged = false;

    private int state = PULL_TO_REFRESH;
    private int mode = MODE_PULL_DOWN_TO_REFRESH;
    /**
     * The direction of the pull in progress, or of the running refresh, in mode 3.
     */
    private int currentMode;

    private boolean pullToRefreshEnabled = true;
    private boolean pullLoadEnabled = true;

    T refreshableView;
    private PullToRefreshHeader headerLayout;
    private PullToRefreshHeader footerLayout;
    /**
     * Measured height of the header, or of the footer when there is one; it is the pull distance
     * that arms a release and the scroll held while refreshing.
     */
    private int headerHeight;
    /**
     * Whether the header sits in the refreshed view (see addHeaderLayout).
     */
    private boolean headerInList;
    /**
     * How far the content is pulled: negative down, positive up.
     */
    private int headerScroll;

    private final Handler handler = new Handler();
    private OnRefreshListener onRefreshListener;
    /**
     * Only one animation runs at a time; smoothScrollTo stops this one before starting the next.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 获得被刷新的View, 例如ListView
     */
    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * false 时拉动不再触发刷新；正在进行的刷新不受影响。
     */
    public final void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    /**
     * 是否允许上拉加载(只在模式 2 和 3 下有底部)。
     */
    public final void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    /**
     * 刷新完毕：头部回到初始状态并缩回去。没在刷新或拉动时什么也不做。
     */
    public final void onRefreshComplete() {
        if (state != PULL_TO_REFRESH) {
            resetHeader();
        }
    }

    /**
     * 显示正在刷新的头部，不会回调 OnRefreshListener。
     */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            // The scroll direction follows currentMode: in mode 3 that is the last pull's
            // direction, or down before any pull.
            setRefreshingInternal(true);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh the child gets every event, so the list can still scroll while the
        // header shows.
        if (!pullToRefreshEnabled || isRefreshing()) {
            return false;
        }
        final int action = event.getAction();
        // UP and CANCEL end any drag here; the release itself is handled in onTouchEvent.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging, every move is intercepted so the child stops getting them.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only when the child is at an edge; a MOVE checks
                // readiness again before a drag can begin.
                if (isReadyForPull()) {
                    lastMotionY = initialY = event.getY();
                    lastMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float dy = y - lastMotionY;
                    final float yDiff = Math.abs(dy);
                    final float xDiff = Math.abs(event.getX() - lastMotionX);
                    // 竖直方向的移动超过 touch slop 且大于水平移动才算拉动
                    if (yDiff > touchSlop && yDiff > xDiff) {
                        // The sign of dy picks the direction: a finger moving down pulls the
                        // header, moving up pulls the footer, each only if its mode allows it and
                        // the child is at the matching edge. pullEvent still measures from
                        // initialY, so the slop distance counts toward the pull.
                        if (isPullDownAllowed() && dy >= 1.0f && isReadyForPullDown()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            currentMode = MODE_PULL_DOWN_TO_REFRESH;
                        } else if (isPullUpAllowed() && dy <= -1.0f && isReadyForPullUp()) {
                            lastMotionY = y;
                            isBeingDragged = true;
                            currentMode = MODE_PULL_UP_TO_REFRESH;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child; the child gets ACTION_CANCEL and the
        // rest of the events come to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled || isRefreshing()) {
            return false;
        }
        // 从边缘开始的触摸不触发拉动
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps later events coming here when the child did not
                // take the touch.
                if (isReadyForPull()) {
                    lastMotionY = initialY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are only acted on after onInterceptTouchEvent has started a drag.
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // 超过头部高度时松手开始刷新，否则缩回
                    if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
                        // With no listener set, a release past the threshold just scrolls back.
                        setRefreshingInternal(true);
                        onRefreshListener.onRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 创建被刷新的View，在构造函数中调用，子类的字段此时还没有初始化。
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    /**
     * 把被刷新的View加到本控件里，子类可以外面再包一层。
     */
    protected void addRefreshableView(Context context, T view) {
        // Height 0 with weight 1 makes the view fill the space left beside the header and footer.
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * 放置刷新头部：默认放在被刷新的View上面。子类把它放进被刷新的View里时返回true。
     */
    protected boolean addHeaderLayout(View header) {
        // Index 0 puts the header above the refreshable view, which init adds first.
        addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return false;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Negative y shows the header, positive the footer. With the header in the list, the downward
     * part is done by shrinking its inner top padding and the layout scrolls only for positive y:
     * y = -30 with headerHeight 80 gives padding 1 - 80 + 30 = -49.
     */
    protected final void setHeaderScroll(int y) {
        headerScroll = y;
        if (headerInList) {
            // 头部(FrameLayout)不接受负的padding，所以设在它里面的布局上；留1像素高，列表才把它排在第一位
            headerLayout.getChildAt(0).setPadding(0, 1 - headerHeight - Math.min(y, 0), 0, 0);
            y = Math.max(y, 0);
        }
        scrollTo(0, y);
    }

    /**
     * Starts from the current headerScroll, so an interrupted animation continues from where it
     * stopped; nothing is posted when already at y.
     */
    protected final void smoothScrollTo(int y) {
        if (currentSmoothScrollRunnable != null) {
            currentSmoothScrollRunnable.stop();
        }
        if (headerScroll != y) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(headerScroll, y);
            handler.post(currentSmoothScrollRunnable);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // style is also handed to each PullToRefreshHeader, so it is recycled only after both are
        // built.
        TypedArray style = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.pullToRefresh);
        // 下标3为刷新模式属性
        if (style.hasValue(3)) {
            mode = style.getInteger(3, MODE_PULL_DOWN_TO_REFRESH);
        }

        // The child is added before the header so the default addHeaderLayout can insert the
        // header above it; this runs before the subclass's own field initialisers.
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);

        // 头部的构造参数顺序是 (松开提示, 下拉提示, 刷新中提示)
        String releaseLabel = "松开可以刷新";
        String refreshingLabel = "正在刷新...";
        if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) {
            headerLayout = new PullToRefreshHeader(context, MODE_PULL_DOWN_TO_REFRESH, releaseLabel,
                    "下拉可以刷新", refreshingLabel, style);
            headerInList = addHeaderLayout(headerLayout);
            headerLayout.showPullLabel();
            // Measured here, before any layout pass, because the hiding padding needs the height
            // now.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
        }
        if (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) {
            footerLayout = new PullToRefreshHeader(context, MODE_PULL_UP_TO_REFRESH, releaseLabel,
                    "上拉可以加载", refreshingLabel, style);
            addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            footerLayout.showPullLabel();
            measureView(footerLayout);
            headerHeight = footerLayout.getMeasuredHeight();
        }
        style.recycle();

        // 负的padding把头部和底部藏在边界外面(列表里的头部由setHeaderScroll藏起来)
        int top = headerInList ? 0 : -headerHeight;
        // A bottom padding of -headerHeight hides the footer below the child.
        switch (mode) {
            case MODE_PULL_UP_TO_REFRESH:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, top, 0, -headerHeight);
                break;
            default:
                setPadding(0, top, 0, 0);
                break;
        }
        // Also applies the list header's hiding padding when headerInList is true.
        setHeaderScroll(0);
        currentMode = mode == MODE_BOTH ? MODE_PULL_DOWN_TO_REFRESH : mode;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Width is measured against an unspecified parent size; height is exact only for a fixed
        // size, otherwise unbounded so the view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        if (p.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private boolean isPullDownAllowed() {
        return mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH;
    }

    private boolean isPullUpAllowed() {
        return pullLoadEnabled && (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH);
    }

    private boolean isReadyForPull() {
        return (isPullDownAllowed() && isReadyForPullDown())
                || (isPullUpAllowed() && isReadyForPullUp());
    }

    private PullToRefreshHeader currentLayout() {
        return currentMode == MODE_PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
    }

    /**
     * 内容随手指移动一半的距离，跨过头部高度时切换提示。
     */
    private void pullEvent() {
        // Only the pull's own direction is kept, so moving back past the start clamps to 0. With
        // initialY 100 and lastMotionY 260 a down pull gives min(-160, 0) / 2 = -80.
        final int newHeight;
        if (currentMode == MODE_PULL_UP_TO_REFRESH) {
            newHeight = Math.round(Math.max(initialY - lastMotionY, 0) / FRICTION);
        } else {
            newHeight = Math.round(Math.min(initialY - lastMotionY, 0) / FRICTION);
        }
        setHeaderScroll(newHeight);

        PullToRefreshHeader layout = currentLayout();
        if (newHeight != 0 && layout != null) {
            // With headerHeight 80, a scroll of -81 arms the release label and a scroll back to
            // -80 flips it to the pull label.
            if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
                state = RELEASE_TO_REFRESH;
                layout.showReleaseLabel();
            } else if (state == RELEASE_TO_REFRESH && headerHeight >= Math.abs(newHeight)) {
                state = PULL_TO_REFRESH;
                layout.flipBackToPull();
            }
        }
    }

    /**
     * Both labels are reset because the refresh may have come from either direction.
     */
    private void resetHeader() {
        state = PULL_TO_REFRESH;
        isBeingDragged = false;
        if (headerLayout != null) {
            headerLayout.showPullLabel();
        }
        if (footerLayout != null) {
            footerLayout.showPullLabel();
        }
        smoothScrollTo(0);
    }

    private void setRefreshingInternal(boolean doScroll) {
        state = REFRESHING;
        PullToRefreshHeader layout = currentLayout();
        if (layout != null) {
            layout.showRefreshing();
        }
        if (doScroll) {
            // Holds the header (negative) or footer (positive) fully shown, headerHeight px, while
            // refreshing.
            smoothScrollTo(currentMode == MODE_PULL_UP_TO_REFRESH ? headerHeight : -headerHeight);
        }
    }

    /**
     * 拉动刷新的回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 约190毫秒内从 fromY 滚动到 toY，每16毫秒一帧。
     */
    final class SmoothScrollRunnable implements Runnable {
        private static final int ANIMATION_DURATION_MS = 190;
        /**
         * The frame delay: integer 1000 / 60 gives 16 ms.
         */
        private static final int ANIMATION_FPS = 1000 / 60;

        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private final int scrollFromY;
        private final int scrollToY;
        private boolean continueRunning = true;
        private long startTime = -1;
        private int currentY = -1;

        SmoothScrollRunnable(int fromY, int toY) {
            scrollFromY = fromY;
            scrollToY = toY;
        }

        @Override
        public void run() {
            // The first run only records the start time; scrolling begins on the next frame.
            if (startTime == -1) {
                startTime = SystemClock.uptimeMillis();
            } else {
                // Elapsed time is scaled to 0..1000 over the duration, so 95 ms gives 500. The
                // interpolated fraction of the distance is taken off the start: from -80 to 0 at
                // fraction 0.5 gives -80 - (-40) = -40.
                long normalizedTime = (1000 * (SystemClock.uptimeMillis() - startTime)) / ANIMATION_DURATION_MS;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((scrollFromY - scrollToY)
                        * interpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
                setHeaderScroll(currentY);
            }
            // Reposts until the target is reached, which happens once the clamped time hits 1000
            // and the fraction is 1.
            if (continueRunning && scrollToY != currentY) {
                handler.postDelayed(this, ANIMATION_FPS);
            }
        }

        void stop() {
            continueRunning = false;
            // Removing the pending post means a stopped animation writes no further scroll.
            handler.removeCallbacks(this);
        }
    }
}
