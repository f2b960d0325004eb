/*
 * Hosts the indoor map screen. onCreate loads search aliases from a downloaded file, or from the
 * bundled asset, and creates the shared MapState2. It then shows MainMapFragment and starts a
 * background task. That task reads cached map binary data, loads it into the view, chooses a floor
 * and an optional target POI from the intent extras, and loads that floor. Two separate SSO ticket
 * requests run at the same time: one fetches the POI filter list, cached to disk with the disk
 * copy as fallback, and one fetches alias configuration. BLE locating runs only between onResume
 * and onPause.
 */
package com.alibaba.aliwork.alipng;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.aliwork.alipng.location.BleLocationManager;
import com.alibaba.aliwork.alipng.location.DataUpdater;
import com.alibaba.aliwork.alipng.callback.HttpUtil;
import com.alibaba.aliwork.alipng.route.BleSession;
import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.mapdata.MapDataStore;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.model.MapData;
import com.alibaba.aliwork.alipng.model.POIDetailFilterList;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.aliwork.alipng.model.Place;
import com.alibaba.aliwork.alipng.search.data.SaveUserRequest;
import com.alibaba.aliwork.alipng.widget.BluetoothDialog;
import com.alibaba.aliwork.api.AuthApi;
import com.alibaba.work.android.R;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapcore.SearchCore;
import com.taobao.aliglmap.mapview.ALiMapView;
import com.taobao.aliglmap.mapview.JniGLMap;
import com.taobao.aliglmap.mapview.MapConfig;
import com.taobao.aliglmap.util.FileUtil;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.LocaterPacageManager;
import com.taobao.mteam.blelocater.service.LocationData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PngMainActivity extends MapBaseActivity {
	MapDataStore dataLoader;
	private ALiMapView mapView;
	BleSession bleSession;
	private View loadingView;
	MainMapFragment mapFragment;
	MapState2 mapState;

	SaveUserRequest dataSource; 
	/**
	 * Set by fetchPoiFilterList or LoadPoiFilterTask, and null until one of them gets parsed
	 * content.
	 */
	public List<String> poiFilterList = null;
	/**
	 * Limits the Bluetooth dialog to one showing per activity instance instead of one per resume.
	 */
	private boolean bleAlertShown=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = new SaveUserRequest();
		dataSource.saveUser();
		bleSession = new BleSession();
		// The same place code is used for the fingerprint path, for the data store and for the
		// Place built in MapDataLoadTask.
		BleLocationManager.setFingerprintPath("B023B1D4BX");
		dataLoader = MapDataStore.getInstance(this, "B023B1D4BX");
		String alias = readAliasFile();
		// 读取文件
		if(alias == null || alias.isEmpty()) {
			// Falls back to the bundled asset when the downloaded alias file is missing,
			// unreadable or empty.
			alias = FileUtil.readFileAssetStr("alias.json", this);
		}
		// 初始化地图配置数据
		MapConfig.init(getApplicationContext());
		// 初始化关键字
		SearchCore.setAliasString(alias);
		MapConfig.useCompass = false;
		setContentView(R.layout.aliglmap_layout_main);
		
		//获取传入参数
		String idOnParam = getIntent().getStringExtra("key_poiid");
		// The extra keys must match the sender's strings exactly as written here.
		LocationData location = (LocationData) getIntent().getSerializableExtra("key_loaction");
		String poiZhTitle = getIntent().getStringExtra("key_title");
		String keyword =	getIntent().getStringExtra("key_name");
			
		mapView = (ALiMapView) findViewById(R.id.aliglmap_mapview);
		
		loadingView = findViewById(R.id.loading);
		mapState = new MapState2(mapView, loadingView);
		
		MapData floorInfo = new MapData();
		// An empty MapData is attached now. onMapDataLoaded later sets its place, and
		// applyFloorAndPoi fills its floors and current floor.
		mapState.setFloorInfo(floorInfo);
		

		// The flag is false only when neither a POI id nor a location was passed; a title or
		// keyword alone still gives false.
		if(idOnParam == null && location == null){
			mapFragment = new MainMapFragment(mapState, null, false);
		} else {
			mapFragment = new MainMapFragment(mapState, null, true);
		}
		showFragment(mapFragment, R.id.aliglmap_container, false);

		// The task's onPreExecute shows the loading text through mapState, so mapState must exist
		// before this call.
		loadMapAsync(idOnParam, location, poiZhTitle, keyword);
		
		//地图黑名单信息
		fetchPoiList();
		// Each fetch requests its own SSO ticket, and the two may finish in either order.
		fetchMapConfig();
	}

	
	private void loadMapAsync(String idOnParam, LocationData location, String poiZhTitle, String keyword) {
		new MapDataLoadTask().execute(location, idOnParam, poiZhTitle, keyword);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only saves the user again; the new intent's extras are not read and the map is not
		// reloaded.
		dataSource.saveUser();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopLocating in onPause on the same listener object, so locating runs only
		// while the activity is in the foreground.
		BleLocationManager.getInstance(this).startLocating(locationListener);
		if (LocaterPacageManager.getInstance(getApplicationContext()).checkBleAvailability() == LocaterPacageManager.BleAvailability.BT_NOT_ENABLED && !bleAlertShown) {
			bleAlertShown = true;
			BluetoothDialog.show(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BleLocationManager.getInstance(this).stopLocating(locationListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		bleSession.mute();
		super.onDestroy();
	}

	/**
	 * Runs from doInBackground. With null cacheData only the place is recorded, and no floor or
	 * POI is loaded.
	 */
	private void onMapDataLoaded(byte[] cacheData, Place place, LocationData location, String idOnParam, String poiZhTitle, String keyword) {
		mapState.getFloorInfo().place = place;
		if (cacheData != null) {
			mapView.loadBinMapData(cacheData);
			// After the cached binary is loaded, the data store is asked to load data for the map
			// version now in the view, with results going to ActivityDownloadCallback.
			dataLoader.load(mapView.getMapDataVersion(), 1, new ActivityDownloadCallback(this));
			// 这里再去加载其他楼层的数据
			applyFloorAndPoi(place, mapState.getFloorInfo(), location, idOnParam, poiZhTitle, keyword); 
		}
	}
	
	private void applyFloorAndPoi(Place place,
			MapData floorInfo,
			LocationData location,
			String idOnParam,
			String poiZhTitle,
			String keyword) {
		//给floorInfo.floors全局变量赋值
		RouteUtils.setFloors(floorInfo, mapView.getFloorInfo());
		//园区地图需过滤特殊楼层: -98 加载为室外, -99 直接移除
		if (place.title.equals("示例园区")) {
			// An explicit iterator lets floors be removed during the loop.
			Iterator<com.alibaba.aliwork.alipng.model.BuildingFloor> it =floorInfo.floors.iterator();
			while(it.hasNext()){
				com.alibaba.aliwork.alipng.model.BuildingFloor floor = it.next();
				// The values -98 and -99 exclude each other, so it.remove runs at most once for
				// each floor.
				if (floor.floor == -98) {
					it.remove();
					JniGLMap.LoadOutdoorKey(floor.buildingId);
				}
				if(floor.floor == -99){
					it.remove();
				}
			}
		}
		// Example: floors [A, B, C] selects B, [A] selects A, and an empty list leaves
		// currentFloor unchanged.
		if(floorInfo != null && floorInfo.floors.size() > 1){
			// 默认选中第二个楼层
			floorInfo.currentFloor = floorInfo.floors.get(1);
		} else if (floorInfo != null && !floorInfo.floors.isEmpty()) {
			floorInfo.currentFloor = floorInfo.floors.get(0);
		}

		POIInfo poi = null;

		// Precedence is location, then POI id, then keyword. Only the first one present is tried,
		// so a failed id lookup does not fall through to the keyword.
		if (location != null) {
			// 按定位取最近的POI
			poi = SearchCore.getPoint2NearestPOI(RouteUtils.toGraphPoint(location));
		} else if (!TextUtils.isEmpty(idOnParam)) {
			poi = SearchCore.getPoiByPoiId(idOnParam);
		}  else if (!TextUtils.isEmpty(keyword)){
			//按关键字搜索
			ArrayList<POIInfo> result = SearchCore.mapSearch(keyword.toUpperCase(Locale.ENGLISH));
			if(result != null && !result.isEmpty()){
				poi = result.get(0);
			}
		}

		if (poi != null) {
			// The passed title replaces the POI's Chinese name even when the title is null.
			poi.nameCN = poiZhTitle;
			//默认显示到POI切换到目标楼层
			BuildingFloor targetFloor = RouteUtils.findFloorEntry(poi.floor, floorInfo);
			// If the POI's floor is not in the filtered list, the default floor chosen above
			// stays.
			if(targetFloor != null) {
				floorInfo.currentFloor = targetFloor;
			}
		}
		//加载当前楼层
		if (floorInfo.currentFloor != null) {
			// With no current floor, no floor load starts and no FloorLoadListener is created.
			mapView.loadMapFloor(floorInfo.currentFloor.buildingId, new FloorLoadListener(this, poi));
		}
	}

	
	
	private void fetchPoiList(){
		// The ticket callback continues in fetchPoiFilterList, or in loadFilterFromFile on
		// failure.
		AuthApi.getSsoTicket(null, new PoiListCallback(this));
	}
	
	/**
	 * A null or empty ssoTicket does nothing. An empty response or an unparsed result falls back to
	 * the saved copy.
	 */
	final void fetchPoiFilterList(String ssoTicket){
		if(ssoTicket != null && !ssoTicket.isEmpty()){
			String url = "https://portal.example/admin/guide/DetailPoiList.json?SSO_TICKET=";
			// The call returns the body directly and blocks on whichever thread delivers the
			// ticket callback.
			String result = HttpUtil.fetchString(url+ssoTicket);
			if(result != null && !result.isEmpty()){
				POIDetailFilterList vo = null;
				try {
					vo = JSON.parseObject(result, POIDetailFilterList.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(vo != null) {
					poiFilterList = vo.getContent();
					// The raw response text is saved rather than the parsed object, so
					// LoadPoiFilterTask can parse it the same way later.
					saveToFile(result, "POIFilterList");
				} else {
					loadFilterFromFile();
				}
			} else {
				loadFilterFromFile();
			}
		}
	}
	
	final void saveToFile(String poiFilter, String fileName){
		// Each call writes on a new thread of its own and returns at once.
		new Thread(new SaveFileTask(this, poiFilter, fileName)).start();	
	}
	
	
	final void loadFilterFromFile(){
		// The file read and the assignment to poiFilterList both happen on the new thread.
		new Thread(new LoadPoiFilterTask(this)).start();
	}
	
	public List<String> getPoiFilterList(){
		return poiFilterList;
	}
	
	
	private void fetchMapConfig(){
		// Same ticket request as fetchPoiList, but the result goes to AliasListCallback.
		AuthApi.getSsoTicket(null, new AliasListCallback(this)); 
	}

	private String readAliasFile() {
		// The file name is appended directly, so the returned directory string must end with a
		// separator.
		String dataDir = DataUpdater.getDataDir(this);
		String result = null;
		if (dataDir != null) {
			dataDir += "alias.json";
			File prof = new File(dataDir);
			if (prof.exists()) {
				BufferedReader reader = null;
				FileInputStream is = null;
				try {
					is = new FileInputStream(prof);
					reader = new BufferedReader(new InputStreamReader(is));
					String tempString = null;
                    StringBuilder builder = new StringBuilder("");
					// Lines are joined without separators, as in LoadPoiFilterTask.
					while ((tempString = reader.readLine()) != null) {
                        builder.append(tempString);
					}
                    result = builder.toString();
				} catch (FileNotFoundException exp) {
					exp.printStackTrace();
				} catch (IOException exp) {
					exp.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (reader != null) {
							reader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Null when there is no data dir, no file or a read error. An empty file gives an empty
		// string, which onCreate treats like null.
		return result;
	}
	
	
	/**
	 * Built once with the activity, so every startLocating and stopLocating call passes the same
	 * instance.
	 */
	private LocaterLocationNotify locationListener = new ActivityLocationForwarder(this);
	
	
	/**
	 * Callers must pass params in the order location, POI id, title, keyword, because
	 * doInBackground casts them by position.
	 */
	class MapDataLoadTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mapState.showLoading("地图数据加载中...");
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}
		
		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Object... params) {
			// The title set here must equal the one applyFloorAndPoi checks before it filters the
			// special floors.
			Place place = new Place();
			place.code = "B023B1D4BX";
			place.title = "示例园区";
			// readBin may return null, and onMapDataLoaded handles that by recording only the
			// place.
			byte[] cacheData = dataLoader.readBin();
			onMapDataLoaded(cacheData, place, (LocationData) params[0], (String)params[1], (String)params[2], (String)params[3]);
			return null;
		}
	}
	
}
