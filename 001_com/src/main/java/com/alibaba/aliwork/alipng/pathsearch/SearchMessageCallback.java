/*
 * Handles messages on PoiSearchFragment's messageHandler by their what value. 0 and 1 open the POI
 * detail, 2 and 3 start route planning, and 1 and 3 also save the search and log the tracking id.
 * Each obj must be a POIInfo, and any other what value is ignored. Returning false lets the
 * Handler's own handleMessage run afterwards.
 */
package com.alibaba.aliwork.alipng.pathsearch;

import android.os.Handler;
import android.os.Message;

import com.taobao.aliglmap.mapcore.POIInfo;

class SearchMessageCallback implements Handler.Callback {
    final PoiSearchFragment fragment;

    SearchMessageCallback(PoiSearchFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public boolean handleMessage(Message message) {
        switch(message.what) {
            case 0: {
                this.fragment.selectSearchResult(((POIInfo)message.obj));
                break;
            }
            case 1: {
                this.fragment.onSearchItemClick(((POIInfo)message.obj));
                break;
            }
            case 2: {
                this.fragment.selectPathPlanning(((POIInfo)message.obj));
                break;
            }
            case 3: {
                this.fragment.onPathItemClick(((POIInfo)message.obj));
                break;
            }
            default: {
                break;
            }
        }

        return false;
    }
}
