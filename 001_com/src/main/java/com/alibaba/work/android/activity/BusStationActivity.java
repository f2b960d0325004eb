/*
 * Lists a route's stations and then its work shifts in one adapter, behind a pull-to-refresh list
 * with a hint footer. Every resume starts a StationLoadTask that asks RouteApi for the shift
 * states with a callback. handleMessage case 101 passes the received list to the adapter and ends
 * the pull-to-refresh.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.api.RouteApi;
import com.alibaba.aliwork.framework.domains.alibus.PortsDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.adapter.BusRouteAdapter;
import com.alibaba.work.android.widget.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

public class BusStationActivity extends BaseActivity implements
        Handler.Callback {
    /**
     * Taken from the "routeInfo" intent extra and used without a null check.
     */
    RouteInfoDomain routeInfo;

    private BusRouteAdapter stationAdapter;
    ListView listView;
    private PullToRefreshListView refreshListView;
    private View footerView;

    private TextView titleView;
    private Button favoriteButton;
    private ImageButton backButton;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station);

        handler = new Handler(this);

        titleView = (TextView) this.findViewById(R.id.bus_route_title);
        favoriteButton = (Button) this.findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(new BusStationMapClickListener(this));
        backButton = (ImageButton) this.findViewById(R.id.returnTxt);
        backButton.setOnClickListener(new BusStationBackClickListener(this));

        Intent intent = this.getIntent();
        routeInfo = (RouteInfoDomain) intent.getSerializableExtra("routeInfo");
        titleView.setText(routeInfo.getName());

        refreshListView = (PullToRefreshListView) findViewById(R.id.stations);
        listView = refreshListView.getRefreshableView();

        footerView = LayoutInflater.from(this).inflate(
                R.layout.work_common_list_footer_view_show_more, null);
        ((Button) footerView.findViewById(R.id.btnShowMore))
                .setText(R.string.bus_banci_hint);
        ((Button) footerView.findViewById(R.id.btnShowMore))
                .setTextColor(Color.parseColor("#9D9394"));

        listView.addFooterView(footerView);

        // Mixed list with all ports first, then all work shifts; the adapter receives it together
        // with the two type names.
        List<Object> domains = new LinkedList<Object>();

        List<PortsDomain> ports = routeInfo.getPorts();
        List<StartTypeDomain> workShifts = routeInfo.getWorkShifts();
        int count = ports.size();
        PortsDomain port;
        // Writes type codes into the route's port objects: 0 for the first port, 2 for the last
        // and 1 otherwise, matching the marker codes in BusMapActivity. Four ports give 0, 1, 1,
        // 2; a single port gets 0.
        for (int i = 0; i < count; i++) {
            port = ports.get(i);
            if (i == 0) {
                port.setType(0);
            } else if (i == count - 1) {
                port.setType(2);
            } else {
                port.setType(1);
            }
            domains.add(port);
        }

        count = workShifts.size();
        for (int i = 0; i < count; i++) {
            domains.add(workShifts.get(i));
        }

        List<String> typeNames = new LinkedList<String>();
        typeNames.add("ports");
        typeNames.add("starts");

        stationAdapter = new BusRouteAdapter(this, domains, typeNames);
        stationAdapter.setRouteInfo(routeInfo);
        listView.setAdapter(stationAdapter);

        refreshListView.setOnRefreshListener(new BusStationRefreshListener(this));
    }

    /**
     * Ends the pull-to-refresh spinner; case 101 calls it whether or not the list was null.
     */
    private void completeRefresh() {
        refreshListView.onRefreshComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Reloads shift states on every return to the screen.
        new StationLoadTask().execute(new String[] { routeInfo.getRouteId() });
        super.onResume();
    }

    /**
     * Raw AsyncTask. execute receives a String[] as its varargs array, so the String[] cast in
     * doInBackground succeeds. The null return value is unused, because the result arrives through
     * the callback.
     */
    class StationLoadTask extends AsyncTask {
        final BusStationActivity activity = BusStationActivity.this;
        @Override
        protected Object doInBackground(Object... params) {
            return loadStations((String[]) params);
        }

        protected List<StartTypeDomain> loadStations(String... routeIds) {
            RouteApi.getWorkShiftStateByRouteId(routeIds[0], new BusStationStartTypeCallback(this));
            return null;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                List<StartTypeDomain> types = (List<StartTypeDomain>) msg.obj;
                // A null list leaves the adapter untouched; the refresh ends either way.
                if (types != null) {
                    stationAdapter.setStartTypes(types);
                    stationAdapter.notifyDataSetChanged();
                }
                completeRefresh();
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages keeps a late 101 from updating the adapter after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }
}
