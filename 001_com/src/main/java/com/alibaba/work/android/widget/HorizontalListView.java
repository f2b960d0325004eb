/*
 * Lays out adapter items from left to right and keeps only the children that overlap the view.
 * Children that scroll off are queued for reuse as convertView. A fling starts the Scroller and
 * requests a layout. Each onLayout then takes the scroller's position as scrollOffsetX and clamps
 * it to [0, maxX]. It then removes, adds and places children by dx, the difference from the last
 * layout, and posts itself again while the fling runs. When dataChanged is set, the next onLayout
 * rebuilds every child but keeps the scroll position.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向滚动的列表。子View按adapter顺序从左往右排，只保留屏幕内的，移出去的放进队列复用。
 * scrollOffsetX 是要滚到的位置，currentX 是上次布局时的位置，两者之差就是这次布局要移动的距离。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /** 最左边子View左侧那一项的位置，没有时为 -1 */
    int leftViewIndex = -1;
    /**
     * Adapter index of the next item to add on the right, one past the rightmost child.
     */
    private int rightViewIndex = 0;
    /**
     * Scroll position applied at the last layout; scrollOffsetX is the one to reach.
     */
    private int currentX;
    int scrollOffsetX;
    /**
     * Unknown until the last item has been measured, so until then it does not limit scrolling to
     * the right.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child relative to the view, zero or negative while scrolled.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    GestureDetector gestureDetector;
    /**
     * Views removed off either edge; they are handed back to the adapter as convertView.
     */
    private final Queue<View> removedViewQueue = new LinkedList<View>();
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    boolean dataChanged = false;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Resets indexes, positions and maxX and makes a new Scroller and GestureDetector, but leaves
     * the children in place; reset and onLayout remove them themselves.
     */
    synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        scrollOffsetX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Detaches from the old adapter so its changes no longer reach this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    /**
     * 回到最左边，清空所有子View。
     */
    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * viewPos -1 appends the child on the right and 0 inserts it on the left; items without layout
     * params get MATCH_PARENT params.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Adds the child without requesting another layout, because this runs inside onLayout.
        addViewInLayout(child, viewPos, params, true);
        // A fixed size in the item's layout params is kept; otherwise the item takes its own size
        // within the list.
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // 数据变了：保留滚动位置，重新排所有子View
        if (dataChanged) {
            // initView sets currentX to 0, so the old value is saved and restored as the target.
            // dx then becomes -oldCurrentX, and the items refilled from index 0 shift back to
            // where they were.
            int oldCurrentX = currentX;
            initView();
            removeAllViewsInLayout();
            scrollOffsetX = oldCurrentX;
            dataChanged = false;
        }
        // Advances a running fling and returns true while it still moves.
        if (scroller.computeScrollOffset()) {
            scrollOffsetX = scroller.getCurrX();
        }
        // Clamps to [0, maxX] and stops the fling at either edge.
        if (scrollOffsetX <= 0) {
            scrollOffsetX = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffsetX >= maxX) {
            scrollOffsetX = maxX;
            scroller.forceFinished(true);
        }

        // For example, currentX 100 and scrollOffsetX 130 give dx -30, so the children move 30px
        // left.
        int dx = currentX - scrollOffsetX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = scrollOffsetX;

        // fling 还没结束就在下一帧继续布局
        if (!scroller.isFinished()) {
            post(new HorizontalLayoutRunnable(this));
        }
    }

    /**
     * Starts from the right edge of the last child and the left edge of the first, or 0 when there
     * are no children.
     */
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds items while the gap on the right would still show after the shift and the adapter
        // has items left.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // For example, if currentX is 0 and the last item ends at 900 in a 600px view, maxX is
            // 300. Items that all fit give a negative value, which the next step clamps to 0.
            if (rightViewIndex == adapter.getCount() - 1) {
                // 最后一项已经排上，右边界就此确定
                maxX = currentX + rightEdge - getWidth();
            }
            if (maxX < 0) {
                maxX = 0;
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // leftViewIndex -1 means no items exist left of the first child, which stops the loop.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Moves the start point left by the new child's width so positionItems places it
            // before the old first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // A child lying entirely left of 0 after the shift is dropped, and its width is added to
        // displayOffset so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // Children starting past the right edge are dropped, and rightViewIndex steps back so they
        // are fetched again later.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViewQueue.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // dx is applied to displayOffset once per layout, and the children are then laid side
            // by side from there.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector always sees the event, even when a child handled it, so flings over
        // items still scroll.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated because a leftward swipe (negative velocityX) must raise the
            // offset; the fling is bounded by 0 and maxX.
            scroller.fling(scrollOffsetX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // Starts the onLayout cycle that follows the scroller.
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        // A touch stops a running fling. Returning true marks the down as handled, so the view
        // keeps getting the rest of the gesture.
        scroller.forceFinished(true);
        return true;
    }
}
