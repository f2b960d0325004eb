/*
 * Opens the station list for the route currently shown on the bus map whenever any list item is
 * clicked. The clicked position is ignored, and the activity's routeInfo travels in the intent
 * extras under "routeInfo".
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class BusMapRouteItemClickListener implements AdapterView.OnItemClickListener {
    final BusMapActivity activity;

    BusMapRouteItemClickListener(BusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("routeInfo", activity.routeInfo);

        Intent intent = new Intent(activity, BusStationActivity.class);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }
}
