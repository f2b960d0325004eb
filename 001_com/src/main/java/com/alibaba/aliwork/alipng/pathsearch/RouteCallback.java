/*
 * Receives the route request's result. On success it keeps the routes and the first campus's steps
 * on the fragment and hands drawing to RouteReadyTask through viewHandler. A null result runs
 * RouteFailedTask on the UI thread instead.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.app.Activity;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.pathsearch.data.Campus;
import com.alibaba.aliwork.alipng.pathsearch.data.PlaceItem;

import java.util.ArrayList;
import java.util.List;

class RouteCallback implements HttpUtil.ResultCallback {

    final PathDetailFragment pathDetailFragment;

    RouteCallback(PathDetailFragment pathDetailFragment) {
        this.pathDetailFragment = pathDetailFragment;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {

            ArrayList<Campus> campuses = (ArrayList<Campus>) result;
            Campus c = campuses.get(0);
            final List<PlaceItem> steps = RouteUtils.buildRouteSteps(c);

            //数据准备就绪，准备进行绘制的动作
            this.pathDetailFragment.routes = campuses;
            this.pathDetailFragment.steps = steps;

            // routes and steps are set before this post, so RouteReadyTask finds them filled when
            // it runs.
            this.pathDetailFragment.viewHandler.post(new RouteReadyTask(this));
        } else {
            //发出toast，消除pathdetailfragment
            final Activity activity = this.pathDetailFragment.getActivity();
            activity.runOnUiThread(new RouteFailedTask(this));
        }
    }
}
