/*
 * A vertical LinearLayout that stacks an optional header, the content view and an optional footer.
 * Negative padding hides the header and footer, and the layout reveals them by scrolling itself.
 * onInterceptTouchEvent takes over a drag that starts where canStartPull holds, once it moves past
 * the touch slop and more vertically than sideways. onTouchEvent then scrolls by half the finger
 * travel, reports progress to a PhaseListener header or footer, and reports crossing
 * refreshHeight. On release it animates back to 0 or to the refresh position using a
 * SmoothScroller posted on the handler.
 */
package com.alibaba.work.android.widget.asr;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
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
 * 下拉刷新View的基类,所有的下拉刷新View 包括上拉，下拉以及复合刷新，都需要继承该类
 *
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {


    private float initialY;
    private float initialX;
    private float lastY;
    private int touchSlop;
    /**
     * The scroll distance past which a release holds the view open. init takes it from the
     * measured header or footer, and setRefreshHeight can replace it.
     */
    private int refreshHeight;

    /**
     * Holds the values listed on OnStateChangeListener. It is reset to 0 on each intercepted down
     * where a pull may start.
     */
    private int state = 0;
    /**
     * 1：下拉刷新，2：上拉刷新，3：上下均可刷新
     */
    private int mode = 1;
    /**
     * 由于HEADER 以及 FOOTER 可能同时存在并同时有效，所以，这里的值可能会动态变化.
     * 表示当前正在触发的刷新动作。
     */
    private int activeMode;
    /**
     * Set by onInterceptTouchEvent once a drag qualifies; while it is true, later events are taken
     * from the child.
     */
    private boolean isPulling = false;
    private boolean scrollEnabled = true;
    private boolean pullEnabled = true;


    T contentView;
    private View headerView;
    private View footerView;

    /**
     * Created on the constructing thread, so each scroll step runs on that thread's looper.
     */
    private final Handler handler = new Handler();

    private OnStateChangeListener stateListener;

    private PullToRefreshBase<T>.SmoothScroller scroller;


    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 获得内容view
     * @return {@link T}
     */
    public final T getContentView(){
        return contentView;
    }

    public final void setOnStateChangeListener(OnStateChangeListener l){
        this.stateListener = l;
    }

    public final void setPullEnabled(boolean enabled){
        this.pullEnabled = enabled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches that carry edge flags are not taken.
                    if (event.getEdgeFlags() != 0) {
                        break;
                    }
                    // Returning true on the down keeps the rest of the gesture coming to this
                    // view.
                    if (canStartPull()) {
                        lastY = initialY = event.getY();
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Only an active pull ends here. The two checks run in sequence, so a state
                    // just set to 3 is not then treated as 1.
                    if (isPulling) {
                        isPulling = false;
                        // 未超过刷新高度时松手，回弹
                        if (state == 0) {
                            state = 3;
                            smoothScrollTo(0);
                        }
                        // 超过刷新高度时松手，停在刷新位置
                        if (state == 1) {
                            state = 4;
                            // A negative scroll keeps the header, which sits above the negative
                            // top padding, in view; a positive one keeps the footer in view.
                            smoothScrollTo(activeMode == 2 ? refreshHeight : -refreshHeight);
                        }
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                        handled = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored until a pull has started, and while the view is disabled.
                    if (!isPulling || !isEnabled()) {
                        break;
                    }
                    lastY = event.getY();
                    moveContent();
                    handled = true;
                    break;
                default:
                    break;
            }

        }
        return handled;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isPulling = false;
                    break;
                default:
                    // Once pulling has started, every event except a down is intercepted, so the
                    // child no longer receives the gesture.
                    if( event.getAction() != MotionEvent.ACTION_DOWN && isPulling){
                        handled = true;
                        break;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (canStartPull()) {
                                //正常情况
                                state = 0;
                                // Both values start at the down point; moveContent measures the
                                // offset from initialY.
                                lastY = initialY = event.getY();
                                initialX = event.getX();
                                isPulling = false;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!canStartPull()) {
                                break;
                            }
                            float currentY = event.getY();
                            // Vertical travel is measured from lastY, which stays at the down
                            // point until a pull starts; horizontal travel is measured from
                            // initialX.
                            float diff = currentY - lastY;
                            float absDiff = Math.abs(diff);
                            float absX = Math.abs(event.getX() - initialX);
                            // Example: with touchSlop 8, a move 12 px down and 5 px sideways
                            // starts a downward pull; 12 px down and 15 px sideways does not.
                            if (absDiff > touchSlop && absDiff > absX) {
                                if ((mode == 1 || mode == 3) &&
                                        diff >= 0.0001f && isReadyForPullDown()) {
                                    lastY = currentY;
                                    isPulling = true;
                                    // In the single modes init already fixed activeMode, so only
                                    // mode 3 picks a side here.
                                    if( mode == 3)activeMode = 1;
                                } else if ((mode == 2 || mode == 3) &&
                                        diff <= 0.0001f && isReadyForPullUp()) {
                                    // Since absDiff already exceeds touchSlop, this branch is
                                    // reached only for a clearly upward move.
                                    lastY = currentY;
                                    isPulling = true;
                                    if ( mode == 3) activeMode = 2;
                                }
                            }
                            break;
                    }
                    // Returning true takes the rest of the gesture away from the child.
                    handled = isPulling;
                    break;
            }
        }
        return handled;
    }

    protected void addContentView(Context context,T view){
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void setRefreshHeight(int height){
        this.refreshHeight = height;
    }

    /**
     * 重置本控件到初始状态
     */
    public void reset(){
        // Does not notify the state listener.
        state = 0;
        isPulling = false;
        smoothScrollTo(0);
    }

    protected final void scrollToOffset(int offset){
        scrollTo(0,offset);
    }

    /**
     * Any running scroller is stopped first, so two scrollers never drive the scroll position at
     * once. Nothing is posted when the view is already at offset.
     */
    protected final void smoothScrollTo(int offset){
        if( scroller != null){
            scroller.stop();
        }
        if( getScrollY() != offset){
            scroller = new SmoothScroller(handler,getScrollY(),offset);
            handler.post(scroller);
        }
    }

    private void init(Context context,AttributeSet attrs){
        setOrientation(LinearLayout.VERTICAL);
        // Uses the static ViewConfiguration value, which is not scaled for the display.
        touchSlop = ViewConfiguration.getTouchSlop();
        // The code-only constructors pass null attrs here.
        TypedArray style = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.pullToRefresh);
        // 下标3为刷新模式属性
        if (style.hasValue(3)){
            mode = style.getInteger(3, 1);
        }

        // The content view is added first; the header is then inserted at index 0 above it, and
        // the footer is appended after it.
        contentView = createContentView(context,attrs);
        addContentView(context, contentView);
        if (mode == 1 || mode == 3) {
            headerView = createHeaderView(context,attrs);
            if( headerView != null){
                addView(headerView,0);
                measureChild(headerView);
                // refreshHeight is needed before any layout pass, which is why the header is
                // measured explicitly.
                refreshHeight = headerView.getMeasuredHeight();
            }
        }

        if( mode == 2 || mode == 3){
            footerView = createFooterView(context,attrs);
            if( footerView != null ){
                addView(footerView);
                measureChild(footerView);
                // In mode 3 this overwrites the header's height, so both paddings below use the
                // footer's height.
                refreshHeight = footerView.getMeasuredHeight();
            }
        }
        style.recycle();
        switch (mode) {
            case 2:
                // Negative padding places the hidden view outside the visible area. Example: a 120
                // px header in mode 1 gets top padding -120, so it stays above view until the
                // scroll position reaches -120.
                setPadding(0,0,0,-refreshHeight);
                break;
            case 3:
                setPadding(0,-refreshHeight,0,-refreshHeight);
                break;
            default:
                setPadding(0,-refreshHeight,0,0);
                break;
        }
        //单一模式，设置activeMode == method
        if( mode != 3) {
            activeMode = mode;
        }
    }

    protected abstract View createHeaderView(Context context,AttributeSet attrs);
    protected abstract View createFooterView(Context context , AttributeSet attrs);
    protected abstract T createContentView(Context context,AttributeSet attrs);
    protected abstract boolean isReadyForPullUp();
    protected abstract boolean isReadyForPullDown();

    /**
     * Measures without a parent spec. A positive layout height is used exactly, and anything else,
     * including wrap_content, is measured unbounded. The width comes from getChildMeasureSpec with
     * an unspecified parent spec.
     */
    private void measureChild(View child){
        final ViewGroup.LayoutParams lps = child.getLayoutParams();
        ViewGroup.LayoutParams lp = lps;
        if( lp == null){
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0,lp.width);
        int hepghtSpec;
        int lpHeight = lp.height;
        if( lpHeight > 0){
            hepghtSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
        } else {
            hepghtSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec,hepghtSpec);
    }

    private boolean moveContent(){
        int oldY = getScrollY();
        int delta;
        switch (activeMode){
            case 2:
                // Footer pulls count only upward finger travel and header pulls only downward
                // travel, each halved. Example: initialY 100 and lastY 340 in header mode give
                // min(-240, 0) / 2 = -120; moving back above 100 gives 0.
                delta = Math.round(Math.max(initialY - lastY, 0) / 2);
                break;
            default:
                delta = Math.round(Math.min(initialY - lastY, 0) / 2);
                break;
        }

        scrollToOffset(delta);
        // Example: delta -120 with refreshHeight 100 gives a progress of 1.2, so values above 1
        // mean the pull is past the threshold. This is float division, so a refreshHeight of 0
        // yields Infinity or NaN.
        float progress = (float)Math.abs(delta) / refreshHeight;
        //通知内容发生变化，headerProgress
        switch (activeMode) {
            case 1:
                if( headerView instanceof PhaseListener){
                    PhaseListener listener = (PhaseListener) headerView;
                    listener.onPhaseChanged(progress);
                }
                break;
            case 2:
                if( footerView instanceof PhaseListener){
                    PhaseListener listener = (PhaseListener) footerView;
                    listener.onPhaseChanged(progress);
                }
                break;
        }
        // State goes from 0 to 1 only when the pull passes refreshHeight, and back only at or
        // below it, and each change is reported once. The method returns true on a state change or
        // when the scroll position moved.
        if (delta != 0) {
            if( state == 0 && refreshHeight < Math.abs(delta)) {
                state = 1;
                if (stateListener != null) {
                    stateListener.onStateChanged(1);
                }
                return true;
            }
            if( state == 1 && refreshHeight >= Math.abs(delta)){
                state = 0;
                if (stateListener != null) {
                    stateListener.onStateChanged(0);
                }
                return true;
            }
        }
        return oldY != delta;

    }


    /**
     * Mode 3 allows a pull when either edge is reached; any other mode value never pulls.
     */
    private boolean canStartPull(){
        switch (mode){
            case 1:
                return isReadyForPullDown();
            case 2:
                return isReadyForPullUp();
            case 3:
                return isReadyForPullUp() || isReadyForPullDown();
            default:
                return false;
        }
    }

    /**
     * 长按设置交给内容view处理
     * @param longClickable
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        // Relies on contentView, which is created during construction.
        getContentView().setLongClickable(longClickable);
    }

    /**
     * 状态：0 初始，1 已超过刷新高度，3 未超过刷新高度时松手，4 超过刷新高度时松手
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Animates the scroll position from fromY to toY over 190 ms with an accelerate-decelerate
     * curve, stepping every 16 ms on the handler.
     */
    final class SmoothScroller implements Runnable{
        private final Handler handler;
        private final Interpolator interpolator;
        private final int fromY;
        private final int toY;

        private boolean running = true;
        private long startTime = -1;
        private int currentY = -1;

        public SmoothScroller(Handler handler, int fromY, int toY) {
            this.handler = handler;
            this.fromY = fromY;
            this.toY = toY;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        @Override
        public void run() {
            // The first run only records the start time, so the first visible step comes one post
            // later.
            if(startTime == -1){
                startTime = System.currentTimeMillis();
            } else {
                //interpolate from 0 to 1 since startTime
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190;
                // Elapsed milliseconds are mapped to 0..1000 and clamped: 95 ms gives 500, and 300
                // ms gives 1000.
                normalizedTime = Math.max(Math.min(normalizedTime,1000),0);

                // Example: fromY -120 and toY 0 at 95 ms. The curve at 0.5 is 0.5, so deltaY =
                // round(-120 * 0.5) = -60 and currentY = -60.
                final int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
                currentY = fromY - deltaY;
                scrollToOffset(currentY);
            }

            // From 190 ms on, the curve is 1, currentY equals toY, and reposting stops.
            if (running && (toY != currentY)) {
                handler.postDelayed(this, 16);
            }
        }

        /**
         * Clearing running also stops a run that is already executing from posting itself again.
         */
        public void stop(){
            running = false;
            handler.removeCallbacks(this);
        }
    }

}
