/*
 * Callback receiving an AbsListView and its new scroll state.
 */
package com.alibaba.android.laiwang.core.common;

import android.widget.AbsListView;

public interface ScrollStateChangedListener {
    void onScrollStateChanged(AbsListView view, int scrollState);
}
