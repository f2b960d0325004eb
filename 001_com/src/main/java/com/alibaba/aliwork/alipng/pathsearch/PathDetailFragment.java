/*
 * Map fragment that fetches a walking route between two locations and shows it one step per pager
 * page. onResume starts the request once; RouteCallback stores the parsed routes and steps and
 * posts RouteReadyTask, which sets dataReady, draws and builds the pager. drawRoute draws only
 * when both dataReady and viewReady hold, so whichever of view and data arrives second triggers
 * the first drawing. pageIndex is the shared selection: page swipes, floor changes and route-mark
 * taps move it, and each redraw shows the step of routes.get(0).levels at that index.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.FragmentResultListener;
import com.alibaba.aliwork.alipng.MapFragment;
import com.alibaba.aliwork.alipng.MapState2;
import com.alibaba.aliwork.alipng.route.BleSession;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.Level;
import com.alibaba.aliwork.alipng.pathsearch.data.MarkFactory;
import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;
import com.alibaba.aliwork.alipng.pathsearch.data.RouteMark;
import com.alibaba.aliwork.alipng.search.data.RouteSearchService;
import com.alibaba.aliwork.alipng.widget.CompassAnimView;
import com.alibaba.work.android.R;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.aliglmap.mapview.JniGLMap;
import com.taobao.aliglmap.mapview.PoiMapCell;
import com.taobao.aliglmap.mapview.PointD;
import com.taobao.aliglmap.mapview.RawPath;
import com.taobao.aliglmap.mapview.ScreenPointInfo;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.ArrayList;
import java.util.List;

public class PathDetailFragment extends MapFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 封装一个路径方案
     */
    ArrayList<Campus> routes;
    /**
     * 封装路径中的所有方案项
     */
    List<PlaceItem> steps;

    /** 比例尺文本控件 */
    TextView scaleText;
    /** 楼层信息文本控件 */
    private TextView floorText;

    /** 起点位置 */
    LocationData startLocation;
    /** 终点位置 */
    LocationData endLocation;

    /**
     * pageIndex picks the step drawn first and must be a valid index into the first route's levels
     * once data arrives.
     */
    public PathDetailFragment(MapState2 mapState2, FragmentResultListener fragmentResultListener, LocationData startLocationData, LocationData endLocationData, int pageIndex) {
        super(mapState2, fragmentResultListener);
        this.startLocation = startLocationData;
        this.endLocation = endLocationData;
        this.pageIndex = pageIndex;
    }

    /**
     * 页面分页组件，用于在各个楼层使用
     */
    ViewPager viewPager;
    /**
     * RouteReadyTask makes this visible once the route is in.
     */
    FrameLayout pagerContainer;
    /**
     * 定位模式按钮
     */
    private ImageButton fixPosButton;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 指南针控件
     */
    CompassAnimView compassView;

    /**
     * 给定该fragment关联的pageIndex
     */
    int pageIndex = 0;
    /**
     * 参数数据是否初始化完成
     */
    boolean dataReady = false;
    /**
     * The first resume shows a loading text, requests the route with a RouteCallback and starts
     * listening for scale changes; later resumes only redraw. Compass, user-action and map-change
     * listeners are set again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // loadStarted keeps the request to one per fragment instance across repeated resumes.
        if (!loadStarted) {
            loadStarted = true;
            getMapController().showLoading("正在加载路线数据...");
            //没有发起开始路径规划
            routeSearcher.requestRoute(startLocation, endLocation, getMapController().getFloorInfo(),
                    new RouteCallback(this));
            getMap().setOnScaleListener(new ScaleListener(this));
        } else {
            //进入detail页面
            drawRoute();
        }
        this.setCompassListener(new CompassListener(this));
        getMap().setOnUserActionListener(new UserActionHandler(this));
        getMap().setMapChangeListener(new MapChangeListener(this));
    }

    /**
     * 视图是否创建完成
     */
    private boolean viewReady = false;

    /**
     * 加载流程启动状态
     */
    private boolean loadStarted = false;

    /**
     * Following the user is refused until RouteReadyTask sets searchDone.
     */
    @Override
    public boolean canFollow() {
        return searchDone;
    }

    /**
     * 根据屏幕中心点更新楼层信息文本
     */
    final void refreshFloorText() {
        // The probe point is the view's center; a 1080 by 1920 view, for example, is queried at
        // (540, 960). locateFloor turns that map point into a building number: 0, 7 and 8 each get
        // their own fixed text, and any other number is inserted into the label. The floor comes
        // from the map controller's current floor. Nothing changes when there is no view, no POI
        // or no current floor.
        if (getView() != null) {
            //获取屏幕中的中心POI信息点
            int w = getView().getMeasuredWidth();
            int h = getView().getMeasuredHeight();
            ScreenPointInfo info = JniGLMap.graphPoint2POI(w/2, h/2);
            if (info != null) {
                int building = RouteUtils.locateFloor(info.getCurrentMapPoint());
                BuildingFloor floorInfo = getMapController().getFloorInfo().currentFloor;
                if (floorInfo != null) {
                    if (building == 0) {
                        floorText.setText("\u793A\u4F8B\u603B\u90E8" + RouteUtils.floorLabel(floorInfo.floor) + "\u697C \u5BA4\u5916");
                    } else if (building == 7) {
                        floorText.setText("\u793A\u4F8B\u603B\u90E8P1\u505C\u8F66\u5E93" + RouteUtils.floorLabel(floorInfo.floor) + "\u697C");
                    } else if (building == 8) {
                        floorText.setText("\u793A\u4F8B\u603B\u90E8P2\u505C\u8F66\u5E93 " + RouteUtils.floorLabel(floorInfo.floor) + "\u697C");
                    } else {
                        floorText.setText("\u793A\u4F8B\u603B\u90E8" + building + "\u53F7\u697C " + RouteUtils.floorLabel(floorInfo.floor) + "\u697C");
                    }
                }
            }
        }
    }

    /**
     * Called by ScaleListener on each scale change. Removing the pending hide task first means a
     * burst of changes keeps the text up until 3000 ms after the last one, instead of hiding at
     * the first timeout. This works because hideScaleTask is a single shared instance. The label
     * is the map distance spanned by the text view's own width, rounded: 12.6 m shows as 13.
     */
    final void showScale () {
        //显示scale标尺
        this.viewHandler.removeCallbacks(hideScaleTask);
        this.scaleText.setVisibility(View.VISIBLE);
        //获得当前的像素距离
        float length = this.getMap().convertPixelsToMeters(scaleText.getMeasuredWidth());
        //更新到文本控件上
        this.scaleText.setText(Math.round(length) + "\u7C73");
        //3秒之后隐藏
        this.viewHandler.postDelayed(hideScaleTask, 3000);
    }

    /**
     * 自动隐藏比例尺的task
     */
    Runnable hideScaleTask = new HideScaleRunnable(this);

    /**
     * 用于投递界面任务
     */
    BleSession viewHandler = new BleSession();

    /**
     * 路径规划服务
     */
    private RouteSearchService routeSearcher = new RouteSearchService();
    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        //清理资源
        super.onDestroy();
        // viewHandler carries the hide-scale, compass and route-ready tasks; it is muted with the
        // fragment.
        viewHandler.mute();
    }

    /**
     * 处理地图上路线标记的点击，计算相邻步骤的索引并显示该步骤
     */
    void stepPage(RouteMark p) {
        // Types 0 and 2 step to the previous index and types 1 and 3 to the next. Any other type
        // keeps the mark's number, the page it was drawn on.
        int index = p.getMarkNo();
        int t = p.getType();
        // drawRoute creates marks with pageIndex as their number. Types 3 and 1 sit at a segment's
        // end and move forward, while types 2 and 0 sit at its start and move back; a type 1 mark
        // numbered 2 selects page 3, and onPageSelected then redraws.
        switch (t) {
            case 0:
            case 2:
                index --;
                break;
            case 1:
            case 3:
                index ++;
                break;
        }
        viewPager.setCurrentItem(index);
    }

    @SuppressLint("NewApi")
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Wires the back, detail, zoom and locate buttons to onClick and caches the text, compass
        // and pager views. viewReady is set before drawRoute runs, so route data that arrived
        // before the view is drawn right away; otherwise RouteReadyTask draws later.
        View view = inflater.inflate(R.layout.aliglmap_layout_pathdetailmap, null);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        view.findViewById(R.id.btn_zoomin).setOnClickListener(this);
        view.findViewById(R.id.btn_zoomout).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        fixPosButton = (ImageButton)view.findViewById(R.id.btn_fixpos);
        fixPosButton.setOnClickListener(this);

        scaleText = (TextView)view.findViewById(R.id.text_scale);
        compassView = (CompassAnimView) view.findViewById(R.id.btn_north);

        floorText = (TextView) view.findViewById(R.id.detail_floor);

        //view初始化完成
        this.viewReady = true;
        //初始化view pager
        pagerContainer = (FrameLayout) view.findViewById(R.id.pager_container);
        // Clipping is turned off for this container here and for the pager in setupPager, so pages
        // may draw outside their own bounds.
        pagerContainer.setClipChildren(false);
        pagerContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        viewPager.setOnPageChangeListener(this);

        // Returns at once unless dataReady is already true.
        drawRoute();

        //数据初始化先于view的话，直接加载进行数据绑定
        return view;
    }

    /**
     * 视图和数据都准备完成后，绘制当前页对应楼层的路线和标记
     */
    final void drawRoute() {
        // Called from createContentView, onResume, onPageSelected and RouteReadyTask; whichever
        // call finds both flags set does the drawing.
        if (dataReady && viewReady) {
            final Campus campus = routes.get(0);
            Level pathStep = campus.levels.get(pageIndex);

            final BuildingFloor targetFloor = RouteUtils.findFloorEntry(pathStep.floor, getMapController().getFloorInfo());
            // A step whose floor is missing from the map's floor list draws nothing and leaves the
            // previous markers in place.
            if (targetFloor != null) {
                //加载地图数据，并且重渲染
                clearOverlay();
                getMap().clearMarkers();
                final List<PointD> points = pathStep.points;
                // A step with no points is skipped too, but only after its markers have already
                // been cleared.
                if (points.size() > 0) {
                    final PointD start = points.get(0);
                    final PointD end = points.get(points.size() - 1);
                    boolean thisUp = false; //下一步是否上楼
                    loadFloor(targetFloor, null);

                    //指定下一步的路径的楼层
                    int nextFloor = 0;
                    // On the last step nextFloor stays 0 and thisUp stays false; otherwise floor 2
                    // followed by floor 3, for example, gives thisUp true.
                    if (pageIndex + 1 < campus.levels.size()) {
                        nextFloor = campus.levels.get(pageIndex + 1).floor;
                        thisUp = nextFloor > targetFloor.floor;
                    }

                    //对于起点层，显示起点标记
                    if (targetFloor.floor == startLocation.layer) {
                        // Start and end markers appear on every step whose floor equals the
                        // location's layer, so a route that revisits that floor shows them on each
                        // such page.
                        PoiMapCell startMarker = RouteUtils.locationToCell(startLocation,
                                R.drawable.aliglmap_icon_snap_select);
                        getMap().addMarker(startMarker);
                    }
                    //本段终点的换层标记
                    PoiMapCell floorChangeMark = null;
                    // Action 3 yields a type 3 mark and action 4 a type 1 mark, both placed at the
                    // segment's last point.
                    if (pathStep.action == 3) {
                        floorChangeMark = MarkFactory.create(3, pageIndex,
                                thisUp, end.x, end.y,
                                targetFloor.floor, nextFloor);
                    }
                    if (pathStep.action == 4) {
                        floorChangeMark = MarkFactory.create(1, pageIndex,
                                thisUp, end.x, end.y,
                                targetFloor.floor, nextFloor);
                    }
                    if (floorChangeMark != null) {
                        getMap().addMarker(floorChangeMark);
                    }

                    //对于终点层，显示终点标记
                    if (targetFloor.floor == endLocation.layer) {
                        PoiMapCell endMarker = RouteUtils.locationToCell(endLocation,
                                R.drawable.aliglmap_icon_disnation);
                        getMap().addMarker(endMarker);
                    }

                    //上一段换层后，本段起点的换层标记
                    int previousIndex = pageIndex - 1;
                    // The previous step's action picks the mark at this segment's first point: 3
                    // gives type 2 and 4 gives type 0. The first page has no previous step.
                    if (previousIndex >= 0) {
                        int previousAction = campus.levels.get(previousIndex).action;
                        floorChangeMark = null;
                        if (previousAction == 3) {
                            floorChangeMark = MarkFactory.create(2, pageIndex,
                                    thisUp, start.x, start.y,
                                    targetFloor.floor, 0);
                        }
                        if (previousAction == 4) {
                            floorChangeMark = MarkFactory.create(0, pageIndex,
                                    thisUp, start.x, start.y,
                                    targetFloor.floor, 0);
                        }
                        if (floorChangeMark != null) {
                            getMap().addMarker(floorChangeMark);
                        }
                    }
                    // The viewport goes to the segment's first point unless the pendingCenter
                    // block below overrides it.
                    if (pathStep.points.size() > 0) {
                        getMap().setViewPortToLocation(pathStep.points.get(0).x, pathStep.points.get(0).y, 0);
                    }

                    //显示路径信息
                    List<RawPath> paths = RouteUtils.toRawPaths(campus.levels, targetFloor.floor);
                    //路径信息
                    getMap().setPathsListData(paths, targetFloor.floor);

                    // pendingCenter is cleared on first use, so centerPoint applies to one redraw;
                    // a null centerPoint keeps the first-point viewport.
                    if (pendingCenter) {
                        //画线的时候，中心点的位置，显示方案时，将其置中
                        pendingCenter = false;
                        if (this.centerPoint != null) {
                            getMap().setViewPortToLocation(centerPoint.x, centerPoint.y, 0);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button, back included, is ignored until dataReady; the system back key still exits
        // through onBackPressed.
        if (dataReady) {
            switch (v.getId()) {
                case R.id.btn_detail:
                    openDetail();
                    break;
                case R.id.btn_fixpos:
                    cycleFollowingMode();
                    break;
                case R.id.btn_zoomin:
                    zoomIn();
                    break;
                case R.id.btn_zoomout:
                    zoomOut();
                    break;
                case R.id.btn_back:
                    exitDetail();
                    break;
            }
        }
    }

    private void clearOverlay() {
    }

    /**
     * 打开大的查看页面,查看详情
     */
    private void openDetail() {
        // Opens RouteListFragment on the steps and the first route; onResult handles requestCode
        // 1, the value passed to push here.
        if (dataReady) {
            //展示详细信息页面
            RouteListFragment fragment = new RouteListFragment(getMapController(), this, steps, routes.get(0),
                    startLocation, endLocation);
            push(fragment, R.id.aliglmap_container, 1, true);
        }
    }

    /**
     * The compass shows only in location-and-direction mode, and each of the three listed modes
     * sets its own locate icon; any other mode changes nothing here.
     */
    @Override
    public void onFollowingModeChanged(IMap.FollowingMode fm) {
        super.onFollowingModeChanged(fm);
        if (fm == IMap.FollowingMode.FOLLOWING_NOTHING) {
            compassView.setVisibility(View.INVISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc0);
        }
        if (fm == IMap.FollowingMode.FOLLOWING_USER_LOCATION) {
            compassView.setVisibility(View.INVISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc1);
        } else if (fm == IMap.FollowingMode.FOLLOWING_USER_LOCATION_AND_DIRECTION) {
            compassView.setVisibility(View.VISIBLE);
            fixPosButton.setImageResource(R.drawable.aliglmap_icon_fixloc2);
        }
    }

    /**
     * The loading text is hidden here as well, which matters when leaving before the route request
     * has finished.
     */
    private void exitDetail() {
        getMapController().hideLoading();
        //恢复主页面状态
        this.popBackStack();
    }

    @Override
    public void onFloorChanged(int oldFloor, int curFloor) {
        super.onFloorChanged(oldFloor, curFloor);
        // The first step on the new floor wins: with step floors [1, 3, 3] and curFloor 3, page 1
        // is selected. Changing the pager item leads to onPageSelected, which redraws; a floor not
        // on the route changes nothing.
        if (dataReady && viewReady) {
            boolean setit = false;
            Campus route = routes.get(0);
            if (route != null) {
                List<Level> pathSteps = route.levels;
                if (pathSteps != null) {
                    for (int j = 0; j < pathSteps.size(); j++) {
                        if (pathSteps.get(j).floor == curFloor) {
                            //仅仅修改页面索引为这里，而不修改数据，图形数据将在到达
                            //下一个过程中对应修改
                            pageIndex = j;
                            setit = true;
                            break;
                        }
                    }
                }

                if (setit) {
                    viewPager.setCurrentItem(pageIndex);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        this.exitDetail();
        return true;
    }

    /**
     * 路径数据是否加载完成
     */
    boolean searchDone = false;


    long lastUpdateTime = 0;

    /**
     * 重绘地图时是否需要将地图中心移到centerPoint
     */
    boolean pendingCenter = false;

    /**
     * Map point applied to the viewport by the next drawRoute while pendingCenter is set.
     */
    PointD centerPoint = null;

    @Override
    public void onResult(Bundle result, int requestCode, Fragment fragment) {
        super.onResult(result, requestCode, fragment);
        // Request 1 is the step list opened by openDetail. RouteListFragment.openStep delivers the
        // chosen PlaceItem under "key_step", and its back path delivers null, so null means the
        // current page is shown again.
        if (requestCode == 1) {
            if (result != null) {
                //列表页返回了选中的步骤
                PlaceItem ps = (PlaceItem) result
                        .getSerializable("key_step");
                setPendingAction(new SelectPageTask(this, ps));
            } else {
                //显示当前的方案
                setPendingAction(new ShowCurrentPageTask(this));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 页面切换时，重置地图数据和图层数据
     * @param arg0 页面index
     */
    @Override
    public void onPageSelected(int arg0) {
        //重置放置状态
        pageIndex = arg0;
        // Following is switched off before redrawing; pageIndex is already assigned above because
        // drawRoute reads it to pick the step.
        setFollowingMode(IMap.FollowingMode.FOLLOWING_NOTHING);
        drawRoute();
    }
    /**
     * Called by RouteReadyTask once the data is in. The offscreen limit equals the page count, so
     * every page stays built while swiping, and pages sit 30 pixels apart.
     */
    final void setupPager(List<PlaceItem> steps, Campus campus, Context context, LocationData startLocationData, LocationData endLocationData) {
        PagerAdapter routePagerAdapter = new RouteDetailAdapter(
                steps, campus, context, startLocationData, endLocationData);
        viewPager.setAdapter(routePagerAdapter);
        viewPager.setOffscreenPageLimit(routePagerAdapter.getCount());
        viewPager.setPageMargin(30);
        viewPager.setClipChildren(false);
    }
}
