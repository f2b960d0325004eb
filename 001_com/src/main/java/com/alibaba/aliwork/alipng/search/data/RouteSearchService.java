/*
 * Builds a GET URL for an indoor route between two located points in one building and fetches it
 * asynchronously. RouteResponseCallback decodes and parses the reply before the caller's callback
 * receives it.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.alipng.model.MapData;
import com.taobao.aliglmap.util.MapLibLog;
import com.taobao.mteam.blelocater.service.LocationData;

public class RouteSearchService {

    public void requestRoute(LocationData from, LocationData to, MapData mapData, HttpUtil.ResultCallback callback) {
        String url = buildRouteUrl(from, to, mapData);

        MapLibLog.Logv("PathSearchBusiness", "url:" + url);

        HttpUtil.getBytesAsync(url, new RouteResponseCallback(this, callback));
    }

    public String buildRouteUrl(LocationData from, LocationData to, MapData mapData) {
        StringBuilder sb = new StringBuilder();

        // An incomplete request yields an empty URL
        if (mapData != null && mapData.place != null && !"".equals(mapData.place.code)
                && from != null && to != null) {
            // For both the start and the stop, layer is sent as the floor, lon as x and lat as y.
            // Example: code B1 and a start at layer 2, lon 120.5, lat 30.25 give
            // buildingid=B1&startidtype=3&startfloor=2&startx=120.5&starty=30.25.
            sb.append("http://indoorroute.example/indoorroute");
            sb.append("?buildingid=");
            sb.append(mapData.place.code);
            sb.append("&startidtype=3");
            sb.append("&startfloor=");
            sb.append(from.layer);
            sb.append("&startx=");
            sb.append(from.lon);
            sb.append("&starty=");
            sb.append(from.lat);
            sb.append("&stopidtype=3");
            sb.append("&stopfloor=");
            sb.append(to.layer);
            sb.append("&stopx=");
            sb.append(to.lon);
            sb.append("&stopy=");
            sb.append(to.lat);
        }
        MapLibLog.Logv("url", "sdfsdf" + sb.toString());
        return sb.toString();
    }
}
