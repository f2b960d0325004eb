/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): the search service. There is no
 * route service here: a driving search answers, on the main thread, with one plan whose one
 * route runs straight through the waypoints in order (no road data).
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches report to the listener given to init.
 */
public class MKSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private int drivingPolicy;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int setDrivingPolicy(int policy) {
        this.drivingPolicy = policy;
        return 0;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        return drivingSearch(startCity, start, endCity, end, null);
    }

    /** Returns 0 when the search was taken, -1 without a start, an end or a listener. */
    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end,
            List<MKWpNode> wayPoints) {
        if (start == null || end == null || listener == null) {
            return -1;
        }
        // the vertices between start and end: the waypoints, as one polyline
        ArrayList<GeoPoint> line = new ArrayList<GeoPoint>();
        if (wayPoints != null) {
            for (MKWpNode node : wayPoints) {
                if (node != null && node.pt != null) {
                    line.add(node.pt);
                }
            }
        }
        ArrayList<ArrayList<GeoPoint>> arrays = new ArrayList<ArrayList<GeoPoint>>();
        arrays.add(line);
        MKRoutePlan plan = new MKRoutePlan(Collections.singletonList(new MKRoute(arrays)));
        final MKDrivingRouteResult result = new MKDrivingRouteResult(start, end,
                Collections.singletonList(plan));
        final MKSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetDrivingRouteResult(result, 0);
            }
        });
        return 0;
    }
}
