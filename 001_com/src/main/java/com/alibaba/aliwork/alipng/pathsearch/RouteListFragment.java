/*
 * Shows the route's total distance and estimated walking time above a list of its steps, and
 * reports the user's choice through deliverResult. A tapped row reaches openStep through
 * StepClickListener and is delivered in a Bundle under "key_step". The back button and the back
 * key deliver null instead. PathDetailFragment.onResult reads exactly these two outcomes.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.FragmentResultListener;
import com.alibaba.aliwork.alipng.MapFragment;
import com.alibaba.aliwork.alipng.MapState2;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;
import com.alibaba.aliwork.alipng.widget.PlaceAdapter;
import com.alibaba.work.android.R;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.List;

/**
 * 展示路径列表的fragement，完成列表项的点击动作，
 * 此fragement的结果为：指定的路径步骤
 */
public class RouteListFragment extends MapFragment implements View.OnClickListener{
    LocationData startLocation;
    LocationData endLocation;

    /** 距离文本控件 */
    private TextView distanceText;

    /** 列表控件 */
    private ListView listView;

    /** 步骤数据 */
    List<PlaceItem> steps;

    /**
     * onCreateView reads route.distance, so a route is required by the time the view is built.
     */
    Campus route;

    PlaceAdapter adapter;


    public RouteListFragment(MapState2 mapState2, FragmentResultListener fragmentResultListener, List<PlaceItem> steps, Campus campus, LocationData startLocation, LocationData endLocation) {
        super(mapState2, fragmentResultListener);
        this.steps = steps;
        this.route = campus;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a route the adapter stays null, so the list is given no adapter.
        if (this.route != null) {
            adapter = new PlaceAdapter(steps, this.getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aliglmap_layout_fsearchresult, null);
        distanceText = (TextView)view.findViewById(R.id.text_distance);
        listView = (ListView)view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new StepClickListener(this));

        // route.distance is shown in metres and is also passed to formatWalkTime for the time
        // estimate.
        distanceText.setText("距离约：" + route.distance + "米，" + RouteUtils.formatWalkTime(route.distance));
        view.findViewById(R.id.btn_back).setOnClickListener(this);

        listView.setAdapter(adapter);
        return view;
    }

    /**
     * The item is wrapped under "key_step", the key PathDetailFragment.onResult reads back.
     */
    void openStep(PlaceItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_step", item);
        deliverResult(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeWithoutStep();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back key closes the list the same way as the back button, with a null result.
        closeWithoutStep();
        return true;
    }

    /**
     * A null result tells PathDetailFragment to keep showing its current page.
     */
    public void closeWithoutStep() {
        deliverResult(null);
    }
}
