/*
 * Body of the thread that PoiSearchEngine.search starts. It fetches POIs for the keyword, removes
 * the ones filterAndRecord rejects, sorts the rest with DistanceComparator when an origin is known
 * and passes the list to the listener on this worker thread.
 */
package com.alibaba.aliwork.alipng.search.data;

import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class SearchTask implements Runnable {

    final PoiSearchEngine engine;

    private final String keyword;

    private final PoiSearchEngine.SearchResultListener listener;

    private final LocationData origin;

    SearchTask(PoiSearchEngine engine, String keyword, LocationData origin, PoiSearchEngine.SearchResultListener listener) {

        this.engine = engine;
        this.keyword = keyword;
        this.origin = origin;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<POIInfo> tmpPois = SearchCore.getMapPOIKeys(keyword);
        ArrayList<POIInfo> allPois = new ArrayList<POIInfo>();
        if (tmpPois != null) {
            POIInfo poi;
            // Removal goes through the iterator, so the list can shrink while it is walked without
            // a ConcurrentModificationException.
            Iterator<POIInfo> sit = tmpPois.iterator();
            while (sit.hasNext()) {
                poi = sit.next();
                if (engine.filterAndRecord(poi, allPois)) {
                    sit.remove();
                    continue;
                }
            }
        }
        if (origin != null && tmpPois != null) {
            Collections.sort(tmpPois, engine.new DistanceComparator(origin));
        }
        // The listener receives null when SearchCore returned null. cancelled is read only here,
        // after the search and the sort have already run.
        if (listener != null && !engine.cancelled) {
            listener.onResult(tmpPois);
        }
    }
}
