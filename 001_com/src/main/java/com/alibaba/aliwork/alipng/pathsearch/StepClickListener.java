/*
 * Forwards a tapped step row to RouteListFragment.openStep.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;

/**
 * 步骤项点击监听器，用于切换页面
 */
class StepClickListener implements AdapterView.OnItemClickListener {

    private final RouteListFragment routeListFragment;

    StepClickListener(RouteListFragment routeListFragment) {
        this.routeListFragment = routeListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The step is read from the row view's tag rather than from the position, so each row must
        // carry its PlaceItem as its tag.
        routeListFragment.openStep((PlaceItem) view.getTag());
    }
}
