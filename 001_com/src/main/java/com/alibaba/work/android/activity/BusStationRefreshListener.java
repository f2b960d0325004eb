/*
 * On each pull-to-refresh, reloads the stations for the current route id and turns off stacking
 * from the bottom of the list.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.widget.PullToRefreshBase;

class BusStationRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final BusStationActivity activity;

    BusStationRefreshListener(BusStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A new task is built each time because an AsyncTask instance can run only once.
        activity.new StationLoadTask().execute(new String[] { activity.routeInfo.getRouteId() });
        activity.listView.setStackFromBottom(false);
    }
}
