/*
 * Receives map search results for BusMapActivity; only driving-route results are handled. A result
 * with error 0, while the activity's res is set and the result has at least one plan, goes to the
 * activity's handler as message 3 with the result as obj. A non-zero error, or a null res, shows a
 * short not-found toast instead.
 */
package com.alibaba.work.android.activity;

import android.os.Message;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class BusMapSearchListener implements MKSearchListener {

	final BusMapActivity activity;

	BusMapSearchListener(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		if (error == 0 && activity.res != null) {
			// When error is 0 and res is set but the result has no plans, nothing is sent and no
			// toast is shown.
			if (result.getNumPlan() != 0) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = result;
				activity.handler.sendMessage(msg);
			}
		} else {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {

	}

	@Override
	public void onGetAddrResult(MKAddrInfo info, int error) {

	}
}
