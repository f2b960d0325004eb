/*
 * Drives the main map screen. It inflates the control overlay, keeps one selected POI marker with
 * a bottom detail panel, and labels the building and floor under the map centre. With browseOnly
 * set, the follow, floor selector and search controls are hidden and no tap listener is installed.
 * Buttons either act on the map or push child fragments into aliglmap_container: POI search with
 * request code 1 and path detail with code 0. A search result returns through onResult, and
 * deferred UI work is posted on viewHandler: scale hiding, floor label refresh and POI display
 * from PoiSearchCallback.
 */
package com.alibaba.aliwork.alipng;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.aliwork.alipng.route.BleSession;
import com.alibaba.aliwork.alipng.route.RouteDataFactory;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.model.MapData;
import com.alibaba.aliwork.alipng.pathsearch.PathDetailFragment;
import com.alibaba.aliwork.alipng.pathsearch.PoiSearchFragment;
import com.alibaba.aliwork.alipng.pathsearch.data.Building;
import com.alibaba.aliwork.alipng.search.data.RouteSearchService;
import com.alibaba.aliwork.alipng.widget.CompassAnimView;
import com.alibaba.aliwork.alipng.widget.FloorSelector;
import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.AliworkWebViewActivity;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.aliglmap.mapview.JniGLMap;
import com.taobao.aliglmap.mapview.PoiMapCell;
import com.taobao.aliglmap.mapview.ScreenPointInfo;
import com.taobao.mteam.blelocater.service.LocationData;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

public class MainMapFragment extends MapFragment implements View.OnClickListener {
    TextView posText;
    private Button goHereButton;
    private TextView floorText;
    RouteSearchService locationHelper;
    /**
     * Building value from RouteUtils.locateFloor at the map centre. It is 0 until refreshFloorText
     * runs while a current floor exists.
     */
    private int currentFloorId;
    private FloorSelector floorSelector;
    private View floorsSelectorButton;
    private ImageButton aboutButton;
    View bottomView;
    CompassAnimView compassView;
    private ImageButton fixPosButton;
    TextView scaleText;
    View searchButton;
    TextView titleText;
    /**
     * Time in milliseconds of the last throttled floor label refresh. Only MapChangeListener reads
     * and writes it.
     */
    long lastRefreshTime = 0;
    /**
     * A single shared instance, so showScale can cancel the pending hide before posting it again.
     */
    Runnable hideScaleRunnable = new HideScaleRunnable(this);

    BleSession viewHandler;
    private RelativeLayout poiDetailLayout;
    TextView poiDetailText;
    /**
     * Fixed at construction. It hides the follow, floor and search controls, lets back leave even
     * with a panel open, and turns off the POI detail link.
     */
    private boolean browseOnly = false;
    /**
     * The selected POI cell, or null. Its marker is added together with it, removed by
     * clearSelectedPoi, and added again in onStart.
     */
    PoiMapCell selectedPoi;

    public MainMapFragment(MapState2 mapController, FragmentResultListener listener, boolean browseOnly) {
        super(mapController, listener);

        this.browseOnly = browseOnly;
        // viewHandler and the controller listener are set up at construction, before any view
        // exists, so they last across view recreation.
        viewHandler = new BleSession();
        getMap().setPrecisionRange(3.0f, 0x330000FF);
        // Floor loads on the shared controller now go through PoiSearchCallback, which either
        // turns on auto-centring or posts a ShowPoiRunnable for this fragment.
        getMapController().setListener(new PoiSearchCallback(this));
    }

    @Override
    public boolean canFollow() {
        // Following is offered only outside browse-only mode.
        return !browseOnly;
    }


    /**
     * Builds a type 1 cell at the POI's coordinates and floor and hands it to selectPoi, which
     * drops it if its floor is not the loaded floor. The viewport moves to the coordinates either
     * way.
     */
    public void showPoi(POIInfo info) {
        PoiMapCell poiMapCell = new PoiMapCell(1, info.xcoord, info.ycoord, info.nameCN);
        poiMapCell.setFloorNo(info.floor);
        selectPoi(poiMapCell);
        getMap().setViewPortToLocation(info.xcoord, info.ycoord, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewHandler is muted only here, so posted runnables such as hideScaleRunnable stay
        // usable until the fragment is destroyed.
        viewHandler.mute();
    }


    @Override
    public void onResult(Bundle bundle, int requestCode, Fragment from) {
        // Request code 1 is the code openPoiSearch uses for PoiSearchFragment. A POI whose floor
        // is missing from the map data is ignored.
        if (bundle != null && requestCode == 1) {
            POIInfo poi = (POIInfo) bundle.getSerializable("key_SearchFragment_poi");
            BuildingFloor floorData = RouteUtils.findFloorEntry(poi.floor, this.getMapController().getFloorInfo());
            if (floorData != null) {
                // The selection is not done here. It is handed to setPendingAction as a
                // SelectPoiRunnable that carries the matched floor entry.
                setPendingAction(new SelectPoiRunnable(this, floorData, poi));
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent. BaseMapFragment.onCreateView adds the returned view to its
        // own FrameLayout.
        View view = inflater.inflate(R.layout.aliglmap_layout_fmain, null);
        floorsSelectorButton = view.findViewById(R.id.btn_floors_selector);
        floorsSelectorButton.setOnClickListener(this);
        // INVISIBLE, used here and for the fix-position button, keeps the button's space in the
        // layout. The search button is removed with GONE instead.
        if (browseOnly) {
            floorsSelectorButton.setVisibility(View.INVISIBLE);
        }
        posText = (TextView) view.findViewById(R.id.text_pos);
        goHereButton = (Button) view.findViewById(R.id.btn_gohere);
        bottomView = view.findViewById(R.id.bottomview);
        poiDetailText = (TextView) view.findViewById(R.id.poi_detail_textView);
        poiDetailLayout = (RelativeLayout) view.findViewById(R.id.poi_detail);
        poiDetailLayout.setOnClickListener(this);
        floorText = (TextView) view.findViewById(R.id.detail_floor);
        floorSelector = (FloorSelector) view.findViewById(R.id.select_floor);

        scaleText = (TextView) view.findViewById(R.id.text_scale);
        titleText = (TextView) view.findViewById(R.id.title);
        // Outside browse-only mode the title stays as the layout sets it until ShowPoiRunnable
        // shows it for a displayed POI.
        if (browseOnly) {
            titleText.setVisibility(View.VISIBLE);
        }

        ArrayList<Building> buildingArrayList = RouteDataFactory.getBuildingPaths();
        // All three indices start at 0. toggleFloorSelector re-seeds the selector with the current
        // building and floor before showing it.
        floorSelector.setData(buildingArrayList, 0, 0, 0);
        floorSelector.setOnSelectListener(new FloorChangeListener(this));

        goHereButton.setOnClickListener(this);
        fixPosButton = (ImageButton) view.findViewById(R.id.btn_fixpos);
        fixPosButton.setOnClickListener(this);
        if (browseOnly) {
            fixPosButton.setVisibility(View.INVISIBLE);
        }
        compassView = (CompassAnimView) view.findViewById(R.id.btn_north);

        aboutButton = (ImageButton) view.findViewById(R.id.aliglmap_about_button);

        aboutButton.setOnClickListener(this);
        // bottomview has no case in onClick, so its clicks are consumed and do nothing.
        view.findViewById(R.id.bottomview).setOnClickListener(this);
        view.findViewById(R.id.btn_zoomout).setOnClickListener(this);
        view.findViewById(R.id.btn_zoomin).setOnClickListener(this);
        searchButton = view.findViewById(R.id.btn_search);
        if (browseOnly) {
            searchButton.setVisibility(View.GONE);
        }
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        return view;
    }

    /**
     * Reads the map point under the centre of the fragment's view and turns it into a building
     * value with RouteUtils.locateFloor. The label is built from that value plus
     * RouteUtils.floorLabel of the loaded floor. For a 1080 by 1920 view the sampled screen point
     * is (540, 960).
     */
    final void refreshFloorText() {
        View mapView = getView();
        // Before the view exists or after it is gone, there is nothing to label.
        if (mapView == null) {
            return;
        }
        int centerX = mapView.getMeasuredWidth() / 2;
        int centerY = mapView.getMeasuredHeight() / 2;
        ScreenPointInfo screenPointInfo = JniGLMap.graphPoint2POI(centerX, centerY);
        // When the centre resolves to no map point, the label keeps its previous text.
        if (screenPointInfo != null) {
            int floor = RouteUtils.locateFloor(screenPointInfo.getCurrentMapPoint());

            BuildingFloor currentFloor = getMapController().getFloorInfo().currentFloor;
            if (currentFloor != null) {
                // currentFloorId changes only while a current floor exists. toggleFloorSelector
                // uses it to pick the building.
                currentFloorId = floor;
                // 0 is outdoors, 7 and 8 are the parking garages, anything else is a building number
                if (floor == 0) {
                    floorText.setText("示例园区" + RouteUtils.floorLabel(currentFloor.floor) + "楼 室外");
                } else if (floor == 7) {
                    floorText.setText("示例园区P1停车库" + RouteUtils.floorLabel(currentFloor.floor) + "楼");
                } else if (floor == 8) {
                    floorText.setText("示例园区P2停车库 " + RouteUtils.floorLabel(currentFloor.floor) + "楼");
                } else {
                    floorText.setText("示例园区" + floor + "号楼 " + RouteUtils.floorLabel(currentFloor.floor) + "楼");
                }
            }
        }
    }

    @Override
    public boolean onMapTouch(View v, MotionEvent event) {
        // A touch while the floor selector is open only closes it and is not consumed.
        if (floorSelector.getVisibility() == View.VISIBLE) {
            floorSelector.setVisibility(View.GONE);
            return false;
        } else {
            return super.onMapTouch(v, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        locationHelper = new RouteSearchService();
        // pushWithAnimations clears all markers when a child screen is pushed, so the selected
        // marker is added again when this fragment starts after coming back.
        if (selectedPoi != null) {
            getMap().addMarker(selectedPoi);
        }
        getMap().setMapChangeListener(new MapChangeListener(this));
        if (!browseOnly) {
            // The user action listener is installed only outside browse-only mode.
            getMap().setOnUserActionListener(new PoiTapListener(this));
        }
        setCompassListener(new CompassListener(this));
        getMap().setOnScaleListener(new ScaleListener(this));
    }

    public void selectPoi(PoiMapCell info) {
        MapData mapData = getMapController().getFloorInfo();
        // A cell of type 100, missing map data, no current floor, or a floor number other than the
        // loaded one clears the selection and hides the panel. Example: with floor 3 loaded, a
        // cell on floor 2 gets no marker.
        if (mapData == null || info.getType() == 100 || mapData.currentFloor == null || mapData.currentFloor.floor != info.getFloorNo()) {
            clearSelectedPoi();
            bottomView.setVisibility(View.GONE);
            return;
        }

        // The previous marker is removed first, so the map holds at most one selection marker.
        clearSelectedPoi();
        selectedPoi = info;
        info.setGravity(8);
        info.setResId(R.drawable.aliglmap_icon_snap_select);
        getMap().addMarker(info);
        updateDetail(info.getPoiId());
    }

    final void showScale() {
        // Cancelling the pending hide keeps the label up until 3000 ms after the last of several
        // scale changes.
        viewHandler.removeCallbacks(hideScaleRunnable);
        scaleText.setVisibility(View.VISIBLE);
        // The figure is the distance in metres covered by the label's own measured width, rounded.
        // For example, 12.6 shows as 13 followed by the unit character.
        float scale = getMap().convertPixelsToMeters(scaleText.getMeasuredWidth());
        scaleText.setText(new StringBuilder(String.valueOf(Math.round(scale))).append("米").toString());
        viewHandler.postDelayed(hideScaleRunnable, 3000);
    }

    void updateDetail(String poiId) {
        // selectedPoi must already be set, because the name shown comes from it and not from
        // poiId.
        bottomView.setVisibility(View.VISIBLE);
        posText.setText(selectedPoi.getName());
        // The detail link is live only for a POI id in the activity's alias list, outside
        // browse-only mode. Otherwise the layout is made unclickable and the hint is hidden.
        if (isInAliasList(poiId) && !browseOnly) {
            poiDetailLayout.setClickable(true);
            poiDetailText.setVisibility(View.VISIBLE);
        } else {
            poiDetailLayout.setClickable(false);
            poiDetailText.setVisibility(View.INVISIBLE);
        }
    }

    final void clearSelectedPoi() {
        if (selectedPoi != null) {
            getMap().removeMarker(selectedPoi);
            selectedPoi = null;
        }
    }

    @Override
    public void onClick(View v) {
        // btn_search opens POI search through openPoiSearch, and btn_floors_selector toggles the
        // floor selector through toggleFloorSelector.
        switch (v.getId()) {
            case R.id.btn_zoomout:
                zoomOut();
                break;
            case R.id.btn_zoomin:
                zoomIn();
                break;
            case R.id.btn_fixpos:
                // The panel and the selection are dropped before the follow mode changes.
                bottomView.setVisibility(View.GONE);
                clearSelectedPoi();
                cycleFollowingMode();
                break;
            case R.id.btn_search:
                openPoiSearch();
                break;
            case R.id.btn_floors_selector:
                toggleFloorSelector();
                break;
            case R.id.btn_back:
                exitMap();
                break;
            case R.id.aliglmap_about_button:
                openFaq();
                break;
            case R.id.btn_gohere:
                planPath();
                break;
            case R.id.poi_detail:
                openPoiInfo(selectedPoi);
        }
    }

    private void openFaq() {
        //打开在线文档
        Intent intent = new Intent(getActivity(), AliworkWebViewActivity.class);
        intent.putExtra("key", "https://work.example/admin/guide/faq.htm");
        getActivity().startActivity(intent);
    }

    private void exitMap() {
        getMap().destory();
        getActivity().finish();
    }

    private void openPoiInfo(PoiMapCell poiMapCell) {
        // The given cell's type and id go into the query string, and its name becomes the page
        // title.
        String url = "https://work.example/admin/guide/info.htm?type=" + poiMapCell.getType() + "&poi=" + poiMapCell.getPoiId();
        Intent intent = new Intent(getActivity(), AliworkWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", url);
        bundle.putString("title", poiMapCell.getName());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private void planPath() {
        // The start is the controller's current location. When there is none, a short toast is
        // shown and nothing is pushed.
        LocationData from = getMapController().getLocation();
        if (from == null) {
            Toast.makeText(getActivity(), "暂时无法获取您的位置信息", Toast.LENGTH_SHORT).show();
        } else {
            TBS.Adv.ctrlClicked(CT.Button, "Path planning");
            // The destination is the selected POI. The path fragment is pushed through push, so it
            // gets no animations and request code 0.
            LocationData to = RouteUtils.toLocationData(selectedPoi);
            PathDetailFragment fragment = new PathDetailFragment(getMapController(), this, from, to, 0);
            push(fragment, R.id.aliglmap_container, true);
        }
    }

    public void toggleFloorSelector() {
        if (floorSelector.getVisibility() == View.VISIBLE) {
            floorSelector.setVisibility(View.GONE);
        } else {
            ArrayList<Building> buildingArrayList = RouteDataFactory.getBuildingPaths();
            // Both indices come from the last labelled building value and the controller's floor
            // info, so the selector opens on what is being viewed.
            int towerIndex = RouteUtils.findStartIndex(currentFloorId, buildingArrayList, getMapController());
            int floorIndex = RouteUtils.findFloorIndex(getMapController(), buildingArrayList, towerIndex);
            floorSelector.setData(RouteDataFactory.getBuildingPaths(), 0, towerIndex, floorIndex);
            floorSelector.setVisibility(View.VISIBLE);
        }
    }

    public void openPoiSearch() {
        PoiSearchFragment f = new PoiSearchFragment(getMapController(), this);
        // Request code 1 is the value onResult checks. The enter, exit and pop-exit animations are
        // set, and pop-enter is 0.
        pushWithAnimations(f, R.anim.aliglmap_page_right2left, R.anim.aliglmap_page_stay, 0, R.anim.aliglmap_page_left2right, R.id.aliglmap_container, 1, true);
    }

    @Override
    public void onFollowingModeChanged(IMap.FollowingMode followingMode) {
        super.onFollowingModeChanged(followingMode);
        // Only these three modes change the UI. The compass shows just for location-and-direction,
        // and the fix-position button switches among three icons.
        if (followingMode == IMap.FollowingMode.FOLLOWING_NOTHING) {
            compassView.setVisibility(View.INVISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc0);
        }
        if (followingMode == IMap.FollowingMode.FOLLOWING_USER_LOCATION) {
            TBS.Page.ctrlClicked(CT.Button, "FOLLOWING_USER_LOCATION");
            compassView.setVisibility(View.INVISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc1);
        }
        if (followingMode == IMap.FollowingMode.FOLLOWING_USER_LOCATION_AND_DIRECTION) {
            TBS.Page.ctrlClicked(CT.Button, "FOLLOWING_USER_LOCATION_AND_DIRECTION");
            compassView.setVisibility(View.VISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc2);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In normal mode, an open panel or selector makes back only hide the panel and selector and
        // clear the selection, and the press is consumed. Otherwise the map is destroyed and the base result
        // (false) is returned.
        if (bottomView.getVisibility() == View.VISIBLE || floorSelector.getVisibility() == View.VISIBLE) {
            if (!browseOnly) {
                bottomView.setVisibility(View.GONE);
                floorSelector.setVisibility(View.GONE);
                clearSelectedPoi();
            } else {
                // In browse-only mode an open panel or selector does not stop back from leaving.
                getMap().destory();
                return super.onBackPressed();
            }
            return true;
        }
        getMap().destory();
        return super.onBackPressed();
    }

    @Override
    public void onFloorChanged(int oldFloor, int newFloor) {
        super.onFloorChanged(oldFloor, newFloor);
    }

    private boolean isInAliasList(String poiId) {
        // Assumes the host activity is PngMainActivity. A null or empty list gives no POI a detail
        // link, and entries are compared with equals, so a null poiId never matches.
        List<String> aliasList = ((PngMainActivity)getActivity()).getPoiFilterList();
        if (aliasList == null || aliasList.size() == 0) {
            return false;
        }
        for (String alias : aliasList) {
            if (alias.equals(poiId)) {
                return true;
            }
        }
        return false;
    }
}
