/*
 * Runs on the UI thread after a failed route request: it shows a long error toast, delivers a null
 * result and hides the loading text.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.widget.Toast;

class RouteFailedTask implements Runnable {

    private final RouteCallback routeCallback;

    RouteFailedTask(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
    }

    @Override
    public void run() {
        Toast.makeText(
                routeCallback.pathDetailFragment.getActivity(), "路径规划失败请重试", Toast.LENGTH_LONG).show();
        routeCallback.pathDetailFragment.deliverResult(null);
        routeCallback.pathDetailFragment.getMapController().hideLoading();
    }
}
