/*
 * Supplies a ListView as the refreshable child, puts the pull header inside it as a list header,
 * and allows a pull only when the list is empty or its first or last row is fully shown within the
 * list's padding. The base class calls these methods from its constructor and its touch handling.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView，列表滚到顶(或底)时才能开始拉动。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML id stays on this container, so findViewById still returns it rather than the list.
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    /**
     * 刷新头部是列表的header，所以条目的position把它算在内(第一行是1)。
     */
    @Override
    protected boolean addHeaderLayout(View header) {
        // Passing false makes the header row unselectable.
        getRefreshableView().addHeaderView(header, null, false);
        return true;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as being at both edges, so it can be pulled either way.
        if (listView.getCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() == 0) {
            View firstVisibleChild = listView.getChildAt(0);
            // 第一行完整显示才能下拉
            return firstVisibleChild != null && firstVisibleChild.getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (count == 0) {
            return true;
        }
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition == count - 1) {
            // getChildAt takes an index among visible children, so the adapter position is shifted
            // by the first visible one: last position 19 with first visible 12 is child 7.
            View lastVisibleChild = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
            return lastVisibleChild != null
                    && lastVisibleChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
        }
        return false;
    }
}
