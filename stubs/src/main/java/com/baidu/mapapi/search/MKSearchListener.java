/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.search): the callbacks of MKSearch.
 */
package com.baidu.mapapi.search;

/**
 * One callback per kind of search; error 0 means success.
 */
public interface MKSearchListener {

    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetTransitRouteResult(MKTransitRouteResult result, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);

    void onGetAddrResult(MKAddrInfo info, int error);

    void onGetBusDetailResult(MKBusLineResult result, int error);

    void onGetSuggestionResult(MKSuggestionResult result, int error);

    void onGetPoiDetailSearchResult(int type, int error);
}
