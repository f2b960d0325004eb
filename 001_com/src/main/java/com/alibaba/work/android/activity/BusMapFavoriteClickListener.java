/*
 * Toggles whether the route shown on the bus map is in the activity's favorites list. The button's
 * Integer tag holds the current state, and each click flips both the tag and the label.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.Button;

import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;

import java.util.Iterator;
import java.util.LinkedList;

class BusMapFavoriteClickListener implements View.OnClickListener {
    final BusMapActivity activity;

    BusMapFavoriteClickListener(BusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tag 0: route is a favorite (remove it); tag 1: route is not a favorite (add it)
        int tag = (Integer) v.getTag();

        switch (tag) {
            case 0:
                // Only the first favorite with a matching route id is removed; the loop stops
                // there, so any later entry with the same id stays.
                Iterator<RouteInfoDomain> iterator = activity.favorites.iterator();

                while (iterator.hasNext()) {
                    RouteInfoDomain favorite = iterator.next();
                    if (favorite.getRouteId().equals(activity.routeInfo.getRouteId())) {
                        iterator.remove();
                        break;
                    }
                }

                ((Button) v).setText("收藏");
                v.setTag(1);
                break;
            case 1:
                // The list is created lazily on the first add.
                if (activity.favorites == null) {
                    activity.favorites = new LinkedList<RouteInfoDomain>();
                }

                // No check for an existing entry is made here; the tag alone decides which branch
                // runs.
                activity.favorites.add(activity.routeInfo);
                ((Button) v).setText("取消收藏");
                v.setTag(0);
                break;
            // Any other tag value leaves both the list and the button untouched.
            default:
                break;
        }
    }
}
