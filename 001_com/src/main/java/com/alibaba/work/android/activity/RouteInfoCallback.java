/*
 * Turns the route list response into the data BusMainActivity shows. Each route's stops are tagged
 * by position, its id is added to favoriteIds, and the route is grouped by brand in routesByGroup,
 * which is cleared first. The handler then gets message 1. A null list or a failed request sends
 * message 2 instead and leaves routesByGroup as it was.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.alibus.PortsDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

class RouteInfoCallback extends
		ResultHandler<RouteInfoDomainResult> {

	final BusMainActivity activity;

	RouteInfoCallback(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RouteInfoDomainResult result, Response response) {
		List<RouteInfoDomain> routes = result.getContent();
		if (routes != null) {
			activity.routesByGroup.clear();
			for (int i = 0; i < routes.size(); i++) {
				RouteInfoDomain route = routes.get(i);
				List<PortsDomain> ports = route.getPorts();
				int portCount = ports.size();
				// 0 = first stop, 2 = last stop, 1 = stop in between
				for (int j = 0; j < portCount; j++) {
					PortsDomain p = ports.get(j);
					if (j == 0) {
						p.setType(0);
					} else if (j == portCount - 1) {
						p.setType(2);
					} else {
						p.setType(1);
					}
				}
				activity.favoriteIds.add(route.getRouteId());
				if (activity.routesByGroup.containsKey(route.getBrand())) {
					activity.routesByGroup.get(route.getBrand()).add(route);
				} else {
					// Each brand gets its own LinkedList, so its routes keep the order of the
					// response.
					List<RouteInfoDomain> list = new LinkedList<RouteInfoDomain>();
					list.add(route);
					activity.routesByGroup.put(route.getBrand(), list);
				}
			}
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1);
			}
		} else if (activity.handler != null) {
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
