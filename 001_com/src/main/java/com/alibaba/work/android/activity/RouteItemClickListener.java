/*
 * Opens BusStationActivity for a tapped route, passing its RouteInfoDomain as the serializable
 * extra routeInfo.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;

class RouteItemClickListener implements AdapterView.OnItemClickListener {

	final BusMainActivity activity;

	RouteItemClickListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of routes indices, so row 1 reads routes.get(0).
		RouteInfoDomain route = activity.routes.get(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("routeInfo", route);
		Intent intent = new Intent(activity, BusStationActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
