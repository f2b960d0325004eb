/*
 * A JavaScript bridge plugin that answers the "getBaiduLocation" action with one location fix.
 * doLocate stores the web callback, registers this object as listener, reads an optional "address"
 * flag, and starts the map manager and location client taken from XyjApplication.
 * onReceiveLocation then sends the fix through sendLocation, or retries a null fix up to three
 * times before reporting an error. Either way it clears the callback, stops both services,
 * unregisters itself and resets the retry count. One request is pending at a time: a new request
 * fails the previous callback first.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.taobao.windvane.jsbridge.CallbackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.LogUtil2;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;

import com.alibaba.work.android.activity.XyjApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WVBaiduLocation extends android.taobao.windvane.jsbridge.JsBridgePlugin implements
		BDLocationListener  {

	/**
	 * The pending web callback, which is null when no request is waiting.
	 */
	private CallbackContext callback = null;
	/**
	 * Keeps its last value when a request arrives with empty params.
	 */
	private boolean includeAddress = false;
	
	private BMapManager mapManager = null;
	private LocationClient locationClient = null;
	
	/**
	 * Counts retries for the current request. Example: null fixes at counts 0, 1 and 2 trigger
	 * three retries, and a fourth null fix reports the error.
	 */
	private int retryCount = 0;

	@Override
	public void initialize(Context context, WVWebView webView) {
		super.initialize(context, webView);
	}

	/**
	 * Runs once, on the first request, because doLocate calls it only while locationClient is
	 * null. The options turn on GPS, ask for full addresses in bd09ll coordinates, disable the
	 * cache, and request up to 5 POIs within distance 1000 with extra info.
	 */
	private void initLocationClient(Context context) {
		mapManager = ((XyjApplication) context.getApplicationContext()).getMapManager();
		locationClient = ((XyjApplication) context.getApplicationContext()).getLocationClient();
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		
		locationClient.setLocOption(option);
	}

	/**
	 * Any other action returns false, marking it as not handled by this plugin.
	 */
	@Override
	public boolean execute(String action, String params, CallbackContext callback) {
		if ("getBaiduLocation".equals(action)) {
			locate(callback, params);
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		// POI results are ignored; only onReceiveLocation ends a request.
		return;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			if (retryCount < 3) {
				// 失败，重试
				locationClient.requestLocation();
				retryCount++;
			} else {
				// The callback is copied and cleared, so a later doLocate does not fail it a
				// second time.
				CallbackContext cb = this.callback;

				WVResult result = new WVResult();
				cb.error(result);
				this.callback = null;
				
				locationClient.stop();
				locationClient.unRegisterLocationListener(this);
				mapManager.stop();
				retryCount = 0;
			}
		} else {
			// sendLocation reads this.callback, so the field may only be cleared after this call.
			sendLocation(location);
			this.callback = null;
			locationClient.stop();
			locationClient.unRegisterLocationListener(this);
			mapManager.stop();
			retryCount = 0;
		}
		
	}
	
	private void sendLocation(BDLocation location) {
		WVResult result = new WVResult();
		JSONObject coords = new JSONObject();
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		try {
			coords.put("longitude", longitude);
			coords.put("latitude", latitude);
			coords.put("altitude", location.getAltitude());
			coords.put("accuracy", location.getRadius());
			// getDerect supplies the heading value.
			coords.put("heading", location.getDerect());
			coords.put("speed", location.getSpeed());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result.addData("coords", coords);
		
		if (LogUtil2.isDebug()) {
			LogUtil2.debug("WVLocation", " getLocation success. latitude: " + latitude
					+ "; longitude: " + longitude);
		}
		
		if (includeAddress) {
			JSONObject address = new JSONObject();
			try {
				// The country is fixed text and is not taken from the location.
				address.put("country", "CN");
				address.put("province", location.getProvince());
				address.put("city", location.getCity());
				address.put("cityCode", location.getCityCode());
				address.put("area", location.getDistrict());
				address.put("road", location.getStreet());
				address.put("addressLine", location.getAddrStr());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.addData("address", address);
		}
		
		this.callback.success(result);
	}
	
	/**
	 * Synchronized so concurrent requests cannot interleave the swap of the pending callback.
	 */
	public synchronized void locate(CallbackContext callback, String params) {
		doLocate(callback, params);
	}

	public void doLocate(CallbackContext callback, String params) {
		// mContext is the context the bridge passed to initialize.
		if (locationClient == null) {
			initLocationClient(mContext);
		}
		// A still-pending earlier request is answered with an empty error before being replaced.
		if (this.callback != null) {
			this.callback.error(new WVResult());
		}
		// Unregistering first keeps repeated requests from registering this listener more than
		// once.
		locationClient.unRegisterLocationListener(this);
		locationClient.registerLocationListener(this);
		this.callback = callback;

		// Empty params skip parsing entirely, so includeAddress keeps its previous value.
		if (!TextUtils.isEmpty(params)) {
			try {
				JSONObject param = new JSONObject(params);
				includeAddress = param.optBoolean("address");
			} catch (JSONException e) {
				LogUtil2.error("WVLocation", "getLocation: param parse to JSON error, param=" + params);
				WVResult result = new WVResult();
				// Bad JSON ends the request with PARAM_ERR before either service is started.
				result.setResult(WVResult.PARAM_ERR);
				callback.error(result);
				locationClient.unRegisterLocationListener(this);
				this.callback = null;
				return;
			}

		}
		// The fix arrives later through onReceiveLocation, not as a return value.
		mapManager.start();
		locationClient.start();
	}

}
