/*
 * Relays the map view's result for one floor load to the shared MapState2. On success it notifies
 * the state listener with the target POI, marks the map ready and hides loading. On failure it
 * hides loading and reports the failure.
 */
package com.alibaba.aliwork.alipng;

import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.IMap;

class FloorLoadListener implements IMap.OnLoadFloorListener{
	final PngMainActivity activity;
	private final POIInfo poiInfo;
	
	FloorLoadListener(PngMainActivity activity, POIInfo poiInfo) {
		this.activity = activity;
		this.poiInfo = poiInfo;
	}

	@Override
	public void onLoadFloorSuceess() {
		if(activity.mapState.listener != null){
			// poiInfo is null when no target POI was resolved, and it is passed on as is.
			activity.mapState.listener.onFloorLoaded(poiInfo);
		}
		activity.mapState.markReady();
		activity.mapState.hideLoading();
	}

	@Override
	public void onLoadFloorFail() {
		activity.mapState.hideLoading();
		if(activity.mapState.listener != null){
			activity.mapState.listener.onFloorLoadFailed();
		}
	}
}
