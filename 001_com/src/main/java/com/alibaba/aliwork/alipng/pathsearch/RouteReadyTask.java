/*
 * Finishes loading once route data is stored. It marks the data ready and draws, enables
 * following, reveals and fills the pager, and hides the loading text.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.view.View;

class RouteReadyTask implements Runnable {

    private final RouteCallback routeCallback;

    RouteReadyTask(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
    }

    @Override
    public void run() {
        // dataReady must be true before drawRoute, which returns early otherwise; if the view is
        // not built yet, createContentView draws later.
        routeCallback.pathDetailFragment.dataReady = true;
        routeCallback.pathDetailFragment.drawRoute();

        routeCallback.pathDetailFragment.searchDone = true;
        routeCallback.pathDetailFragment.pagerContainer.setVisibility(View.VISIBLE);
        routeCallback.pathDetailFragment.setupPager(routeCallback.pathDetailFragment.steps, routeCallback.pathDetailFragment.routes.get(0),
                routeCallback.pathDetailFragment.getActivity(), routeCallback.pathDetailFragment.startLocation, routeCallback.pathDetailFragment.endLocation);
        routeCallback.pathDetailFragment.getMapController().hideLoading();
    }
}
