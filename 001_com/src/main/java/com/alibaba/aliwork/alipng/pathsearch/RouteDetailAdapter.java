/*
 * Pager adapter that builds one page for each level of a route result; each page shows a title and
 * a detail line. The text comes from the level's action and floor, compared with the next level's
 * floor and with the end location's layer. When a stairs or elevator step falls on the destination
 * floor, the connector text replaces the destination text. Pages are inflated views added to the
 * pager container in instantiateItem and removed again in destroyItem.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.work.android.R;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.Level;
import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;
import com.taobao.aliglmap.mapcore.GraphPoint;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.List;

public class RouteDetailAdapter extends PagerAdapter {
    private Campus routeResult;
    private Context context;
    private LocationData startLocation;
    private LocationData endLocation;
    private List<PlaceItem> steps;

    public RouteDetailAdapter(List<PlaceItem> steps, Campus routeResult, Context context, LocationData startLocation,
            LocationData endLocation) {
        super();
        this.routeResult = routeResult;
        this.context = context;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.steps = steps;
    }

    @Override
    @SuppressLint(value = {"NewApi"}) public Object instantiateItem(ViewGroup container, int position) {
        // On the last level hasNext is false, so nextFloor is 0 and goingUp stays false. With
        // floors [1, 3], position 0 gives nextFloor 3 and goingUp true.
        boolean hasNext = position + 1 < this.routeResult.levels.size();
        int floor = this.routeResult.levels.get(position).floor;
        Level level = this.routeResult.levels.get(position);
        int nextFloor;
        boolean goingUp = false;
        if(hasNext) {
            nextFloor = this.routeResult.levels.get(position + 1).floor;
            // Only a strictly higher next floor counts as up; an equal or lower floor gives the
            // downward wording.
            if(nextFloor > floor) {
                goingUp = true;
            }
        }
        else {
            nextFloor = 0;
        }

        // 4 means stairs (case 1), 3 means elevator (case 3), anything else has no floor change
        int connectorType = 0;
        if(level.action == 3) {
            connectorType = 3;
        }
        if(level.action == 4) {
            connectorType = 1;
        }

        String detail = "";
        String title = "";
        // On the destination floor the title names the nearest POI, and level.distance is shown as
        // the distance in meters.
        if(floor == this.endLocation.layer) {
            // The end location's lat and lon are multiplied by 3600 to build the lookup point, so
            // 30.0 becomes 108000.0.
            GraphPoint endPoint = new GraphPoint();
            endPoint.latitude = this.endLocation.lat * 3600.0;
            endPoint.longitude = this.endLocation.lon * 3600.0;
            endPoint.layer = this.endLocation.layer;
            POIInfo nearestPoi = SearchCore.getPoint2NearestPOI(endPoint);
            // With no POI near the end point, the title is just the end label without a name.
            if(nearestPoi != null) {
                title = "终点" + ": " + nearestPoi.nameCN;
            }
            else {
                title = "终点";
            }

            detail = "距离终点" + level.distance + "米," + RouteUtils.formatWalkTime(level.distance);
        }

        // Runs after the destination block, so a stairs or elevator step overrides both strings on
        // the end floor; other pages with no connector keep both strings empty.
        switch(connectorType) {
            case 1: {
                if(goingUp) {
                    // RouteUtils.floorLabel formats the target floor: going from floor 1 to next
                    // floor 3 by stairs builds the upward stairs title with the label for 3.
                    title = "走楼梯上" + RouteUtils.floorLabel(nextFloor) + "楼";
                }
                else {
                    title = "走楼梯下" + RouteUtils.floorLabel(nextFloor) + "楼";
                }

                detail = "距离楼梯" + level.distance + "米," + RouteUtils.formatWalkTime(level.distance);
                break;
            }
            case 3: {
                if(goingUp) {
                    title = "乘电梯上" + RouteUtils.floorLabel(nextFloor) + "楼";
                }
                else {
                    title = "乘电梯下" + RouteUtils.floorLabel(nextFloor) + "楼";
                }

                detail = "距离电梯" + level.distance + "米," + RouteUtils.formatWalkTime(level.distance);
                break;
            }
            default: {
                break;
            }
        }

        // The view itself is returned as the page key; destroyItem removes it by that object, and
        // isViewFromObject matches on identity.
        View routeView = this.createRouteView(title, detail);
        container.addView(routeView);
        return routeView;
    }

    private View createRouteView(String title, String detail) {
        // Inflated with a null parent, so the XML root's layout params are not applied;
        // instantiateItem attaches the view to the pager afterwards.
        View routeView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.aliglmap_route_detail, null);
        ((TextView)routeView.findViewById(R.id.route_tv1)).setText(title);
        ((TextView)routeView.findViewById(R.id.route_tv2)).setText(detail);
        return routeView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View)object));
    }

    @Override
    public int getCount() {
        // One page per level; an empty levels list yields no pages.
        return this.routeResult.levels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
