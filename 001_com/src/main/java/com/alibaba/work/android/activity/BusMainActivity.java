/*
 * Main bus screen: shows a chooser of work areas and the route list of the selected area, grouped
 * by brand with saved favourites first. On create it builds the views, shows the cached area names
 * and last selected id from preferences, asks the server for fresh areas and routes, and starts a
 * one-shot location fix. The handler receives the area list (what 101) and route results (1
 * success, 2 error) on the UI thread. The area list and the location can arrive in either order,
 * so each path tries to match the location to an area and may offer a switch dialog. The selected
 * id is saved back to preferences on pause.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.aliwork.framework.http.facade.ApiFacade;
import com.alibaba.aliwork.framework.domains.alibus.AreaDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.api.RouteApi;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.widget.PullToRefreshListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 主页
 * 负责展示多工区的线路接口，和每个具体线路信息的页面跳转
 */
public class BusMainActivity extends BaseActivity implements Handler.Callback {

    
    // 菜单列表
    private ListView areaListView;
    com.alibaba.work.android.adapter.AreaAdapter areaAdapter;
    /**
     * Area id to display name; the same instance is handed to areaAdapter, so it must be changed
     * in place and followed by notifyDataSetChanged.
     */
    SparseArray<String> areaNames;
    private LinearLayout areaSelectLayout;
    PopupWindow areaPopup;
    TextView areaNameText;
    ImageView typeChangeView;
    
    // 路线数据参数
    int selectedAreaId;
    /**
     * Only the latest task is kept; loadRoutes cancels a running one before starting another.
     */
    RouteLoadTask routeTask;
    
    // 路线数据
    List<com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain> routes 
        = new LinkedList<RouteInfoDomain>();
    /**
     * Route ids used by showRoutes to prune favorites; a favourite whose route id is not listed
     * here is dropped from the shown list.
     */
    List<String> favoriteIds = new LinkedList<String>();
    /**
     * Favourites read from the serialized file by loadFavorites; null when none were read or the
     * class could not be resolved.
     */
    private LinkedList<RouteInfoDomain> favorites;

    private BDLocationListener locationListener;
    private LocationClient locationClient;

    private PullToRefreshListView routeRefreshList;
    private List<String> groupTitles = new ArrayList<String>();
    /**
     * Routes of the current area keyed by brand; showRoutes walks its keys to build group titles,
     * so group order follows HashMap iteration, not insertion.
     */
    Map<String, List<RouteInfoDomain>> routesByGroup = new HashMap<String, List<RouteInfoDomain>>();
    ListView routeListView;
    // 线路列表适配器
    private com.alibaba.work.android.adapter.RouteInfoAdapter routeAdapter;

    // 加载状态显示
    private LinearLayout loadingView;
    // 返回键
    private ImageButton returnButton;
    // preferences存储
    private SharedPreferences prefs;
    /**
     * Built in initViews with this activity as callback and cleared in onDestroy.
     */
    Handler handler;
    // 是否已经获得区域列表
    private boolean areaListLoaded = false;
    // 收藏线路
    private File favoritesFile;
    // 是否自动切换区域
    boolean autoSwitch = true;
    // 是否已经显示过弹窗
    boolean dialogShown = false;
    // 最近一次定位结果
    private BDLocation lastLocation = null;
    // 百度地图
    private BMapManager mapManager = null;
    // 请求id，用于取消请求
    int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_main);
        // Views must exist before loadSelectedArea, which fills areaNames and areaAdapter created
        // here, and before listeners are bound.
        initViews();
        bindListeners();
        loadSelectedArea();
        // Location starts last because its callback reads prefs, which loadSelectedArea assigns.
        startLocation();
    }
    
    /**
     * 开始定位
     */
    private void startLocation(){
    	// 获取地图引擎
		mapManager = ((XyjApplication)getApplication()).getMapManager();
        locationListener = new LocationCallback();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Coordinates are asked for in bd09ll; the cache is disabled so each fix is fresh, and up
        // to 5 points of interest within 1000 m come with it.
        option.setAddrType("all");
        option.setCoorType("bd09ll"); 
        option.disableCache(true);
        option.setPoiNumber(5);  
        option.setPoiDistance(1000.0F);    
        option.setPoiExtraInfo(true);   
        locationClient.setLocOption(option);
        locationClient.start();
        if(ConnectivityUtils.isAnyNetworkConnected(this)){
        	// Without a network only start() runs; no explicit fix is requested.
        	locationClient.requestLocation();
        }
    }
    
     /**
     * 读取缓存的区域，并请求最新的区域列表
     */
    private void loadSelectedArea() {
        // The area request goes out before cached names are read, so the cached list shows until
        // handleMessage replaces it.
        requestAreas();
    	prefs = getSharedPreferences("busAreas", MODE_PRIVATE);
    	Map<String, ?> areaMap = prefs.getAll();
    	String selectedId = (String) areaMap.get("selectedId");
    	for(String key : areaMap.keySet()) {
    		String value = (String) areaMap.get(key);
    		if (!key.equals("selectedId")) {
    			// Every key other than selectedId is an area id written by handleMessage, so it
    			// must parse as an integer.
    			areaNames.put(Integer.valueOf(key), value);
    		}
    	}
    	areaAdapter.notifyDataSetChanged();
    	selectedAreaId = 1;
    	if(!TextUtils.isEmpty(selectedId)){
    		// The label is the cached name stored under the selected id, e.g.
    		// {selectedId:"3","3":"滨江"} gives id 3 and text 滨江; with no saved id the default is id
    		// 1 labelled 杭州西溪.
    		selectedAreaId = Integer.valueOf(selectedId);
    		areaNameText.setText((CharSequence) areaMap.get(selectedId));
    	} else {
    		areaNameText.setText("杭州西溪");
    	}
    	loadRoutes();
    }
    
    /**
     * 发起区域列表请求
     */
    private void requestAreas() {
    	if(requestId == 0){
    	    // The random value only tags the request so it can be cancelled later.
    	    requestId = new Random().nextInt();
			RouteApi.getAreaList(Integer.valueOf(requestId), null, new RouteAreaCallback(this));
    	}
    }
    
	/**
	 * 初始化view的所有变量
	 */
	private void initViews() {
	    // 初始化区域PopupWindow
		View popupView = LayoutInflater.from(context).inflate(R.layout.bus_top_menu, null);
		areaListView = (ListView) popupView.findViewById(R.id.system_list);
		areaNames = new SparseArray<String>();
		areaAdapter = new com.alibaba.work.android.adapter.AreaAdapter(context, areaNames);
		areaListView.setAdapter(areaAdapter);
		areaPopup = new PopupWindow(popupView, AndroidUtils.dpToPx(this, 110.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		areaPopup.setOutsideTouchable(true);
		areaPopup.setFocusable(true);
		areaSelectLayout = (LinearLayout) findViewById(R.id.busAreaSelect);
		areaNameText = (TextView) findViewById(R.id.busAreaSelected);
		typeChangeView = (ImageView) findViewById(R.id.selectTypeChange);
		
		// 初始化路线
		routeRefreshList = (PullToRefreshListView) findViewById(R.id.routes);
		// 初始化列表view
		routeListView = routeRefreshList.getRefreshableView();
		// 加载状态view
		loadingView = (LinearLayout) findViewById(R.id.loadingBar);
		// 返回键
		returnButton = (ImageButton) findViewById(R.id.returnTxt);
		handler = new Handler(this);
	}
	
	/**
	 * 绑定控件事件
	 */
	private void bindListeners() {
		// 初始化刷新
		routeRefreshList.setOnRefreshListener(new BusRefreshListener(this));
		// 返回按钮
		returnButton.setOnClickListener(new BusMainBackClickListener(this));
		// 区域选择列表
		areaListView.setOnItemClickListener(new BusDropdownItemClickListener(this));
		// 区域选择弹出框
		areaSelectLayout.setOnClickListener(new DropdownToggleClickListener(this));
	    // 区域弹出框隐藏
		areaPopup.setOnDismissListener(new DropdownDismissListener(this));
	}
	
	/**
	 * 加载收藏线路
	 */
	private synchronized void loadFavorites(){
		try {
			favoritesFile = new File(getApplicationContext().getFilesDir(), "favorites");
			if(!favoritesFile.exists()){
				// A missing file is created empty and favorites keeps its previous value.
				favoritesFile.createNewFile();
			} else {
				FileInputStream fileInputStream = new FileInputStream(favoritesFile);
				try {
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				try {
				favorites = (LinkedList<RouteInfoDomain>) objectInputStream.readObject();
				if(favorites != null){
					int size = favorites.size();
					for (int i = 0; i < size; i++) {
						RouteInfoDomain route = favorites.get(i);
						// Each favourite is relabelled with the favourites brand so it sits under
						// that group title.
						route.setBrand("我的收藏");
					}
				}
				} finally {
				objectInputStream.close();
				}
				} finally {
				fileInputStream.close();
				}
			}
		} catch (ClassNotFoundException e) {
			// An unreadable class clears the favourites; other I/O errors, including reading an
			// empty file, leave the previous list as it was.
			favorites = null;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * 重新加载收藏并刷新线路列表
	 */
	@Override
	protected void onRestart() {
		// Coming back to the screen reloads favourites from disk and redraws from the routes
		// already held, without a network call.
		loadFavorites();
		showRoutes();
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		if(mapManager != null){
			mapManager.start();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
	if(mapManager != null)
		mapManager.stop();
	if(locationClient != null)
		locationClient.stop();
	// commit writes synchronously, so the selection is stored before the activity may be killed.
	prefs.edit().putString("selectedId", String.valueOf(selectedAreaId)).commit();
	super.onPause();
	}
	
	@Override
	protected void onDestroy() {
	if(requestId != 0){
		ApiFacade.cancelRequests(Integer.valueOf(requestId));
	}
	if (handler != null) {
    	handler.removeCallbacksAndMessages(null);
    	handler = null;
	}
	super.onDestroy();
	}

	/**
	 * 从服务器加载
	 */
	final void loadRoutes(){
		// 检查网络
		if(ConnectivityUtils.isAnyNetworkConnected(this)){
			routes.clear();
			if(routeAdapter != null){
				// The old list is emptied on screen while the new request runs.
				routeAdapter.notifyDataSetChanged();
			}
			// 显示正在加载
			loadingView.setVisibility(LinearLayout.VISIBLE);
			// 标记选中区域
			areaAdapter.setSelectedAreaId(selectedAreaId);
			// 重置请求线程
			if(routeTask != null && routeTask.getStatus() == AsyncTask.Status.RUNNING ){
				routeTask.cancel(true);
				routeTask = null;
			}
			// 请求服务
	    	routeTask = new RouteLoadTask();
	    	// The task only loads favourites and sends the route request; results come back
	    	// through RouteInfoCallback, not through the task's return value.
	    	routeTask.execute(selectedAreaId);
			routeListView.setStackFromBottom(false);
		} else {
			ToastUtils.showToast(getString(R.string.network_fail));
			loadingView.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 显示线路信息
	 */
	private synchronized void showRoutes() {
		// The list is rebuilt from scratch: favourites group first if present, then one group per
		// brand.
		routes.clear();
		groupTitles.clear();
		
		if(favorites != null) {
			groupTitles.add("我的收藏");
			// 清除无效收藏
			Iterator<RouteInfoDomain> favIter = favorites.iterator();
			while (favIter.hasNext()) {
				RouteInfoDomain routeInfoDomain = favIter.next();
				if(!favoriteIds.contains(routeInfoDomain.getRouteId())){
					favIter.remove();
				}
			}
			routes.addAll(favorites);
		}
		// 按分组添加线路
		for (String brand : routesByGroup.keySet()) {
            groupTitles.add(brand);
			routes.addAll(routesByGroup.get(brand));
		}
		loadingView.setVisibility(LinearLayout.GONE);
		// A new adapter is created each time, so the list shows the rebuilt routes and
		// groupTitles.
		routeAdapter = new com.alibaba.work.android.adapter.RouteInfoAdapter(this, routes, groupTitles);
		routeListView.setAdapter(routeAdapter);
		routeListView.setOnItemClickListener(itemClickListener);
		// Also ends a pull-to-refresh that started this load.
		stopRefresh();
	}
	
	/**
	 * 关闭下拉刷新
	 */
	private void stopRefresh(){
		routeRefreshList.onRefreshComplete();
	}

    /**
     * 列表项单击事件
     */
	private AdapterView.OnItemClickListener itemClickListener = new RouteItemClickListener(this);
	
	/**
	 * 加载失败
	 */
	private void onRouteError(){
		loadingView.setVisibility(LinearLayout.GONE);
		ToastUtils.showToast("服务请求异常");
		stopRefresh();
	}
	
	/**
	 * 提示切换区域
	 * @param areaId 区域id
	 */
	private void showSwitchDialog(final int areaId){
		// Shown at most once per activity instance; callers must have set lastLocation, since the
		// message reads its city.
		if(!dialogShown){
			AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setMessage("当前位置为" + lastLocation.getCity()+","+getLocationDetail(lastLocation) + "。是否切换地点？")
			.setPositiveButton("确定",new RouteSelectDialogClickListener(this, areaId))
			.setNegativeButton("取消", new CancelDialogClickListener(this)).create();
			alertDialog.show();
			dialogShown = true;
		}
	}
	
	/**
	 * 根据定位结果匹配区域
	 * @return 区域id，无法确定时返回-1
	 */
	private int matchAreaFromLocation(BDLocation location){
		int areaId;
		String cityName = location.getCity();
		if(!TextUtils.isEmpty(cityName)) {
			// Example: city 滨江区 with an area named 滨江 gives that area's id, since the city
			// contains the area name.
			areaId = findAreaIdByName(cityName);
			// For city code 179 the detail address decides: one containing 滨江 picks the area named
			// 滨江, anything else the area named 余杭, and no match falls back to id 1.
			if("179".equals(location.getCityCode())){
				cityName = getLocationDetail(location);
				if(!(cityName != null && cityName.contains("滨江"))){
					areaId = findAreaIdByName("余杭");
				}else {
					areaId = findAreaIdByName("滨江");
				}
				if(areaId == -1){
					areaId = 1;
				}
			}
			// 区域列表已加载但匹配不上时使用默认区域
			if(areaId == -1 && areaListLoaded) {
				areaId = 1;
			}
		} else {
			areaId = -1;
		}
		if(areaId != -1){
			// The matched id is stored before the user answers the dialog; onPause later
			// overwrites it with selectedAreaId.
			prefs.edit().putString("selectedId", String.valueOf(areaId)).apply();
		}
		return areaId;
	}
	
	/**
	 * 通过反射读取定位地址中的详细地址字段
	 */
	private String getLocationDetail(BDLocation location){
		String addrStr = "";
		try {
			// Reads the declared field named "int" of location.mAddr reflectively; any lookup
			// failure leaves the empty string.
			Field field = location.mAddr.getClass().getDeclaredField("int");
			field.setAccessible(true);
			addrStr = (String) field.get(location.mAddr);
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (NoSuchFieldException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		}
		return addrStr;
	}

	/**
	 * 根据区域名称找到区域id
	 * @param cityName 区域名称
	 * @return 匹配不上返回-1
	 */
	private int findAreaIdByName(String cityName) {
		int areaId = -1;
		int size = areaNames.size();
		for (int i = 0; i < size; i++) {
		    // Matches in either direction of contains, and the last matching entry wins.
		    if(cityName.contains(areaNames.valueAt(i))) {
		    	areaId = areaNames.keyAt(i);
		    } else if(areaNames.valueAt(i).contains(cityName)) {
		    	areaId = areaNames.keyAt(i);
		    }
		}
		return areaId;
	}
	
	/**
	 * 线路获取异步类
	 */
	class RouteLoadTask extends AsyncTask<Integer, Integer, List<com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain>>{
		// 异步执行方法，子类必须实现
		@Override
		protected List<RouteInfoDomain> doInBackground(Integer... areaIds) {
			// 加载收藏
			loadFavorites();
			Map<String, String> params = new HashMap<String, String>();
			params.put("areaId", String.valueOf(areaIds[0]));
			RouteApi.getAllRouteDetail(params, new RouteInfoCallback(BusMainActivity.this));
			return null;
		}
	}
		
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Route data loaded; redraw the grouped list.
		case 1:
			// 初始化线路数据成功
			showRoutes();
			break;
		case 2:
			// 错误
			onRouteError();
			break;
		case 101:
			// 区域列表加载完成
			List<AreaDomain> areas = (List<AreaDomain>) msg.obj;
			if(areas.size() > 0){
				areaNames.clear();
				for (AreaDomain item : areas) {
					areaNames.remove(item.getId());
					areaNames.put(item.getId(), item.getName());
					// 持久化缓存
					prefs.edit().putString(String.valueOf(item.getId()), item.getName()).apply();
				}
				areaAdapter.notifyDataSetChanged();
			}
			BDLocation location = lastLocation;
			// Covers a location fix that arrived before the area list; areaListLoaded is still
			// false here, so an unmatched city gives -1 and no dialog.
			if(location != null && autoSwitch){
				int areaId = matchAreaFromLocation(location);
				if(areaId != selectedAreaId && areaId != -1) {
					showSwitchDialog(areaId);
				}
			}
			areaListLoaded = true;
			break;
		default:
			break;
		}
		// Returning false reports the message as not handled.
		return false;
	}
	
	/**
	 * 定位回调
	 */
	private class LocationCallback implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// A null result only shows a toast; the client is not stopped on this path.
				ToastUtils.showToast("定位失败，请检查网络");
	    		return;
			}
			lastLocation = location;
			// A city reported as the text "null" is treated as missing.
			if(!TextUtils.isEmpty(location.getCity()) && !"null".equals(location.getCity())) {
				int areaId = matchAreaFromLocation(location);
				if(areaId != selectedAreaId && areaId != -1){
					showSwitchDialog(areaId);
				} else {
					// When the location already matches the selected area, or cannot be matched,
					// the place is shown as a toast.
					ToastUtils.showToast(location.getCity() + "," + getLocationDetail(location));
				}
			}
			// One fix is enough; the client is stopped after the first non-null result.
			locationClient.stop();
		}
	
		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
	
	}

}
