package com.alibaba.work.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * HorizontalListView under the name its data observer, touch listener and layout runnable use. It
 * adds only the data request flag.
 */
public class HorizontialListView extends HorizontalListView {

    /** 已向外请求过更多数据时为 true，数据变化后清除 */
    boolean dataRequested = false;

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 回到初始的滚动位置和下标，子View不动。
     */
    void resetState() {
        initView();
    }
}
