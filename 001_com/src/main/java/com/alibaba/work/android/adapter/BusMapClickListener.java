/*
 * Opens the bus map screen for the route held by its adapter, passing the route as a serializable
 * extra under the key "routeInfo"; taps do nothing until setRouteInfo has supplied a route.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.work.android.activity.BusMapActivity;

class BusMapClickListener implements View.OnClickListener {
    final BusRouteAdapter adapter;

    BusMapClickListener(BusRouteAdapter adapter) {
        this.adapter = adapter;
    }
	@Override
	public void onClick(View v) {
		if (null != adapter.routeInfo) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("routeInfo", adapter.routeInfo);
			Intent intent = new Intent(adapter.context, BusMapActivity.class);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		}
	}
}
