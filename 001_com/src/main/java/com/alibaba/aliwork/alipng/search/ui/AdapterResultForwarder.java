/*
 * Moves search results from the worker thread onto the adapter's Handler by posting a
 * ResultUpdateTask, so the adapter's list changes only on that Handler's thread.
 */
package com.alibaba.aliwork.alipng.search.ui;

import com.alibaba.aliwork.alipng.search.data.PoiSearchEngine;
import com.taobao.aliglmap.mapcore.POIInfo;

import java.util.ArrayList;

class AdapterResultForwarder implements PoiSearchEngine.SearchResultListener {

    final SearchResultAdapter adapter;

    AdapterResultForwarder(SearchResultAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onResult(final ArrayList<POIInfo> result) {

        this.adapter.handler.post(new ResultUpdateTask(this, result));
    }
}
