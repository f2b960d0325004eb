/*
 * Adapts the pull-to-refresh base to an AbsListView. The list is wrapped in a FrameLayout that
 * fills whatever height the header and footer leave. The readiness checks ask whether the list is
 * scrolled to its first or last item. Scroll callbacks are registered on the list and relayed to
 * scrollListener when one is set.
 */
package com.alibaba.work.android.widget.asr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener scrollListener;
    private FrameLayout contentFrame;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // contentView is created inside the base constructor, so it already exists here.
        contentView.setOnScrollListener(this);
    }


    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        contentView.setOnScrollListener(this);
    }


    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView.setOnScrollListener(this);
    }

    /**
     * Final, so subclasses cannot replace the relay.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    protected void addContentView(Context context, T view) {
        contentFrame = new FrameLayout(context);
        contentFrame.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A height of 0 with weight 1 lets the frame take all the height the header and footer do
        // not use.
        addView(contentFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    private boolean isFirstItemVisible() {
        // A list with no more items than header and footer rows counts as empty and can always be
        // pulled; with the default counts, that means zero items.
        if (contentView.getCount() <= getExtraItemCount()) {
            return true;
        } else if (contentView.getFirstVisiblePosition() == 0) {
            final View firstVisibleChild = contentView.getChildAt(0);

            if (firstVisibleChild != null) {
                // The first row must not be partly scrolled past the list's top.
                return firstVisibleChild.getTop() >= contentView.getTop();
            }

        }
        return false;
    }

    private boolean isLastItemVisible() {
        final int count = contentView.getCount();

        int lastVisiblePosition = contentView.getLastVisiblePosition();
        if( count <= getExtraItemCount()) {
            // If the ListView is empty, we can do a pull-to-refresh
            return true;
        } else if (lastVisiblePosition == count - 1) {
            // getChildAt counts only visible children, so the adapter position is converted: first
            // visible 5 and last visible 9 give child 4.
            int childIndex = lastVisiblePosition - contentView.getFirstVisiblePosition();
            final View lastVisibleChild = contentView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= contentView.getBottom();
            }
        }
        return false;
    }

    /**
     * Subclasses override the two counts below so that list header and footer rows are not counted
     * as content.
     */
    protected int getExtraItemCount(){
        return getHeaderItemCount() + getFooterItemCount();
    }
    protected int getHeaderItemCount(){
        return 0;
    };
    protected int getFooterItemCount(){
        return 0;
    };
}
