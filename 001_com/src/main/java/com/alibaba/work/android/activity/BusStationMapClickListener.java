/*
 * Opens the bus map for the station screen's current route. It passes routeInfo as a serializable
 * extra under "routeInfo", the same key the map's item listener uses for the reverse trip.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BusStationMapClickListener implements View.OnClickListener {
    final BusStationActivity activity;

    BusStationMapClickListener(BusStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("routeInfo", activity.routeInfo);
        Intent intent = new Intent(activity.context, BusMapActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
