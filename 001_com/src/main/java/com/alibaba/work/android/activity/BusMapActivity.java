/*
 * Shows one bus route on a Baidu map with its stations, a driving-route line, live vehicle markers
 * and the user's own position, plus a list of departure times and states. onCreate wires the
 * views, the search and the location client, then posts message 1, so that planRoute runs later on
 * the handler. handleMessage is the single UI-thread dispatcher: 1 plans the route, 2 redraws
 * stations and vehicles, 3 draws a driving result as a polyline, and 101 refills the departure
 * rows. While resumed, RefreshThread submits a RouteFetchTask every 5 seconds, and that task calls
 * RouteApi with callbacks. onPause stops that loop and writes the favorites list to a file, and
 * onResume reads the file back to label the favorite button.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.aliwork.api.RouteApi;
import com.alibaba.aliwork.framework.domains.alibus.DevicePositionDomain;
import com.alibaba.aliwork.framework.domains.alibus.PortsDomain;
import com.alibaba.aliwork.framework.domains.alibus.RouteInfoDomain;
import com.alibaba.aliwork.framework.domains.alibus.StartTypeDomain;
import com.alibaba.work.android.R;
import com.alibaba.work.android.abs.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKWpNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BusMapActivity extends BaseActivity implements Handler.Callback {

	private TextView titleView;
	private Button favoriteButton;
	private TextView popView;
	private ImageButton backButton;

	private ImageButton disHideButton = null;
	ListView busStateList;
	private SimpleAdapter adapter = null;
	private List<Map<String, String>> stateData = null;

	Handler handler;

	private MapView mapView = null;
	private GeoPoint center;

	private MapController mapController;
	private BMapManager mapManager = null;

	private LocationClient locationClient;
	private BDLocationListener locationListener;
	private LocationData locationData;

	private MKSearch search = null;
	/**
	 * Built at field initialisation with this activity, and handed to MKSearch.init in onCreate as
	 * the receiver of search results.
	 */
	private MKSearchListener searchListener = new BusMapSearchListener(this);

	private StationOverlay stationOverlay;
	private GraphicsOverlay routeOverlay;
	private MyLocationOverlay locationOverlay;
	private List<OverlayItem> overlayItems;
	private PopupOverlay popupOverlay;

	private RefreshThread refreshThread;
	/**
	 * Read from the "routeInfo" intent extra; the code uses it without a null check, so an intent
	 * without it fails in onCreate.
	 */
	RouteInfoDomain routeInfo;
	/**
	 * Stays null until loadFavorites reads an existing file; onPause only writes when it is
	 * non-null.
	 */
	LinkedList<RouteInfoDomain> favorites;
	/**
	 * Set by each loadFavorites call, which onPause relies on when saving.
	 */
	private File favoritesFile;

	/**
	 * These three flags are cleared in onPause and set in onResume. locationEnabled gates location
	 * fixes, resumed gates adding the station overlay, and active gates adding the route overlay.
	 */
	private boolean locationEnabled = true;
	private boolean resumed = true;
	private boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application's map manager must exist before MKSearch.init below.
		mapManager = ((XyjApplication) getApplication()).getMapManager();

		this.setContentView(R.layout.activity_bus_map);

		handler = new Handler(this);

		mapView = (MapView) this.findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);

		search = new MKSearch();
		search.init(mapManager, searchListener);

		locationListener = new LocationUpdater();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		// Options are applied before locationClient.start, so the first scan already uses them.
		configureLocation();

		locationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(locationOverlay);
		mapView.refresh();

		locationData = new LocationData();
		locationClient.start();

		mapController = mapView.getController();
		mapController.setZoom(13f);

		titleView = (TextView) this.findViewById(R.id.bus_route_title);

		// Initialize adapter and adapter content
		busStateList = (ListView) this.findViewById(R.id.busState);
		stateData = new LinkedList<Map<String, String>>();
		adapter = new SimpleAdapter(this, stateData,
				R.layout.bus_state_for_map, new String[] { "time", "state" },
				new int[] { R.id.timeList, R.id.stateList });
		busStateList.setAdapter(adapter);

		// 设置隐藏button
		disHideButton = (ImageButton) this.findViewById(R.id.btn_dis_hide);
		disHideButton.setOnClickListener(new ToggleButtonClickListener(this));

		// 设置返回button
		backButton = (ImageButton) this.findViewById(R.id.returnTxt);
		backButton.setOnClickListener(new MapBackClickListener(this));

		favoriteButton = (Button) this.findViewById(R.id.btn_state);

		Intent intent = this.getIntent();
		routeInfo = (RouteInfoDomain) intent.getSerializableExtra("routeInfo");

		favoriteButton.setOnClickListener(new BusMapFavoriteClickListener(this));

		busStateList
				.setOnItemClickListener(new BusMapRouteItemClickListener(this));

		titleView.setText(routeInfo.getName());

		// Only constructed here; onResume starts its loop.
		refreshThread = new RefreshThread();
		overlayItems = new LinkedList<OverlayItem>();

		popupOverlay = new PopupOverlay(mapView, null);

		// Defers planRoute by 200 ms to handleMessage case 1 instead of running it inside
		// onCreate.
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 200);
	}

	/**
	 * Needs at least two ports, and does nothing with fewer. Degrees are scaled by 1E6 and
	 * truncated to ints, so 30.2741 becomes 30274100. The map is centred on the first port, the
	 * last port is the destination, and any ports in between become waypoints in list order.
	 */
	private void planRoute() {
		List<PortsDomain> ports = routeInfo.getPorts();
		int size = ports.size();
		if (size >= 2) {
			PortsDomain startDomain = ports.get(0);
			center = new GeoPoint((int) (startDomain.getBaiduLat() * 1E6),
					(int) (startDomain.getBaiduLng() * 1E6));
			mapController.setCenter(center);
			MKPlanNode start = new MKPlanNode();
			start.pt = center;
			start.name = startDomain.getName();

			PortsDomain endDomain = ports.get(size - 1);
			GeoPoint end = new GeoPoint((int) (endDomain.getBaiduLat() * 1E6),
					(int) (endDomain.getBaiduLng() * 1E6));
			MKPlanNode endPlan = new MKPlanNode();
			endPlan.pt = end;
			endPlan.name = endDomain.getName();

			search.setDrivingPolicy(0);

			// With 4 ports, ports 1 and 2 become waypoints and the 5-argument drivingSearch is
			// used; with exactly 2 ports, the shorter overload is used.
			if (size > 2) {
				ArrayList<MKWpNode> nodes = new ArrayList<MKWpNode>();
				for (int i = 1; i < size - 1; i++) {
					PortsDomain domain = ports.get(i);
					GeoPoint point = new GeoPoint(
							(int) (domain.getBaiduLat() * 1E6),
							(int) (domain.getBaiduLng() * 1E6));
					MKWpNode wpNode = new MKWpNode();
					wpNode.pt = point;
					wpNode.name = domain.getName();
					nodes.add(wpNode);
				}
				search.drivingSearch(null, start, null, endPlan, nodes);
			} else {
				search.drivingSearch(null, start, null, endPlan);
			}
		}
	}

	/**
	 * Asks for a fix every 5000 ms in bd09ll coordinates, the Baidu system that the 1E6-scaled
	 * GeoPoints elsewhere also use.
	 */
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);

		locationClient.setLocOption(option);
	}

	/**
	 * Turns the ordered point list into one opaque blue polyline, 6 wide.
	 */
	private Graphic buildRouteGraphic(List<GeoPoint> points) {
		GeoPoint[] geoPoints = new GeoPoint[points.size()];
		points.toArray(geoPoints);
		Geometry geometry = new Geometry();
		geometry.setPolyLine(geoPoints);
		Symbol symbol = new Symbol();
		Symbol.Color color = symbol.new Color();
		color.red = 0;
		color.green = 0;
		color.blue = 255;
		color.alpha = 255;
		symbol.setLineSymbol(color, 6);
		return new Graphic(geometry, symbol);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Clearing queued messages keeps a pending 1, 2, 3 or 101 from touching the map after
	 * mapView.destroy; shutdown lets a running fetch finish but accepts no new ones.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		if (refreshThread != null) {
			refreshThread.executor.shutdown();
		}
		mapView.destroy();

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		super.onDestroy();
	}

	/**
	 * The flags are cleared before the refresh loop stops, so a fix or message that arrives
	 * meanwhile no longer adds overlays.
	 */
	@Override
	protected void onPause() {
		if (mapManager != null) {
			mapManager.stop();
		}
		active = false;
		resumed = false;
		locationEnabled = false;
		locationOverlay.disableCompass();
		if (refreshThread != null) {
			refreshThread.stopRefresh();
		}
		mapView.onPause();

		if (favorites != null) {
			try {
				// Overwrites the whole file with the serialized list; any write failure is
				// swallowed and the previous contents may be lost.
				FileOutputStream fos = new FileOutputStream(favoritesFile);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(favorites);
				oos.close();
				fos.close();
			} catch (FileNotFoundException e) {
				// ignore
			} catch (IOException e) {
				// ignore
			}
		}

		super.onPause();
	}

	/**
	 * Each resume starts a fresh worker thread and reloads favorites from disk. The button tag
	 * records the state the click listener will see: 0 means the route is already a favorite, and
	 * 1 means it is not.
	 */
	@Override
	protected void onResume() {
		if (mapManager != null) {
			mapManager.start();
		}
		mapView.onResume();
		resumed = true;
		active = true;
		locationEnabled = true;
		if (refreshThread != null) {
			refreshThread.startRefresh();
		}
		locationOverlay.enableCompass();
		this.loadFavorites();
		if (favorites != null) {
			if (isFavorite(routeInfo.getRouteId())) {
				favoriteButton.setText("取消收藏");
				favoriteButton.setTag(0);
			} else {
				favoriteButton.setText("收藏");
				favoriteButton.setTag(1);
			}
		} else {
			favoriteButton.setText("收藏");
			favoriteButton.setTag(1);
		}

		super.onResume();
	}

	/**
	 * Linear scan by route id; requires favorites to be non-null, which onResume checks first.
	 */
	private boolean isFavorite(String routeId) {
		int size = favorites.size();
		for (int i = 0; i < size; i++) {
			if (favorites.get(i).getRouteId().equals(routeId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first run only creates an empty file, leaving favorites as it was. An existing but empty
	 * file makes ObjectInputStream throw EOFException, which is an IOException, so that case is
	 * ignored too. An unknown class resets favorites to null.
	 */
	@SuppressWarnings("unchecked")
	private void loadFavorites() {
		try {
			favoritesFile = new File(this.getApplicationContext().getFilesDir(), "favorites");
			if (!favoritesFile.exists()) {
				favoritesFile.createNewFile();
			} else {
				FileInputStream fis = new FileInputStream(favoritesFile);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					favorites = (LinkedList<RouteInfoDomain>) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			}
		} catch (FileNotFoundException e) {
			// Ignore
		} catch (IOException e) {
			// Ignore
		} catch (ClassNotFoundException e) {
			favorites = null;
		}
	}

	/**
	 * Measures with UNSPECIFIED so the view takes its content size, lays it out at that size and
	 * returns the drawing-cache bitmap. The old cache is destroyed first so that changed text is
	 * re-rendered.
	 */
	private static Bitmap captureView(View v) {
		v.destroyDrawingCache();
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(true);

		return v.getDrawingCache(true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:

			planRoute();

			break;
		// The first message builds the overlay from the route's ports; later ones remove only the
		// vehicle items held in overlayItems, so the station items stay.
		case 2: // Device Locations updated
			List<DevicePositionDomain> devices = (List<DevicePositionDomain>) msg.obj;

			if (mapView != null) {
				if (stationOverlay != null) {
					Iterator<OverlayItem> iter = overlayItems.iterator();
					while (iter.hasNext()) {
						stationOverlay.removeItem(iter.next());
						iter.remove();
					}
				} else {
					stationOverlay = new StationOverlay(this.getResources()
							.getDrawable(R.drawable.icon_nav_bus), mapView);

					List<PortsDomain> ports = routeInfo.getPorts();
					PortsDomain domain;
					for (int i = 0; i < ports.size(); i++) {
						domain = ports.get(i);
						GeoPoint point = new GeoPoint(
								(int) (domain.getBaiduLat() * 1E6),
								(int) (domain.getBaiduLng() * 1E6));
						OverlayItem item = new OverlayItem(point,
								domain.getName(), null);
						// Types 0, 1 and 2 get start, middle and end markers; any other type keeps
						// the default bus icon, which vehicle items also use.
						switch (domain.getType()) {
						case 0:
							item.setMarker(this.getResources().getDrawable(
									R.drawable.start_port_w));
							break;
						case 1:
							item.setMarker(this.getResources().getDrawable(
									R.drawable.middle_port_w));
							break;
						case 2:
							item.setMarker(this.getResources().getDrawable(
									R.drawable.end_port_w));
							break;
						}

						stationOverlay.addItem(item);

					}

					// When paused, the overlay is built but not shown; the resumed check below
					// adds it on a later message.
					if (resumed) {
						adapter.notifyDataSetChanged();
						mapView.getOverlays().add(stationOverlay);
						mapView.refresh();
					}
				}

				if (devices != null) {
					int size = devices.size();
					DevicePositionDomain device;
					for (int j = 0; j < size; j++) {
						device = devices.get(j);
						GeoPoint deviceLocation = new GeoPoint(
								(int) (device.getLatestBaiduLat() * 1E6),
								(int) (device.getLatestBaiduLng() * 1E6));
						// Falls back to the device id when no licence plate is set.
						String title = device.getLicensePlateNumber() == null ? device
								.getDevice_id() : device
								.getLicensePlateNumber();
						OverlayItem deviceItem = new OverlayItem(
								deviceLocation, title, null);

						overlayItems.add(deviceItem);
					}

					// Every vehicle item is added in one call after the list is rebuilt.
					stationOverlay.addItem(overlayItems);
				}

				if (resumed) {
					// The contains check keeps the overlay from being added twice.
					if (!mapView.getOverlays().contains(stationOverlay)) {
						mapView.getOverlays().add(stationOverlay);
					}
					adapter.notifyDataSetChanged();
					mapView.refresh();
				}
			}

			break;
		case 3:
			// Uses only the first plan and its first route. For example, two segments of 3 and 2
			// vertices give 1 + 5 + 1 = 7 points, framed by the start and end nodes.
			MKDrivingRouteResult result = (MKDrivingRouteResult) msg.obj;
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			points.add(result.getStart().pt);
			ArrayList<ArrayList<GeoPoint>> arrays = result.getPlan(0)
					.getRoute(0).getArrayPoints();
			int verticesCount = arrays.size();
			for (int i = 0; i < verticesCount; i++) {
				ArrayList<GeoPoint> vertices = arrays.get(i);
				int pointCount = vertices.size();
				for (int j = 0; j < pointCount; j++) {
					points.add(vertices.get(j));
				}
			}
			points.add(result.getEnd().pt);

			// One overlay is reused; removeAll drops the previous line before the new graphic is
			// set.
			if (routeOverlay == null) {
				routeOverlay = new GraphicsOverlay(mapView);
			} else {
				routeOverlay.removeAll();
			}

			routeOverlay.setData(buildRouteGraphic(points));
			// While inactive, the graphic is set but not shown; it is added by a later result that
			// arrives while the activity is active.
			if (mapView != null && active
					&& !mapView.getOverlays().contains(routeOverlay)) {
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();
			}

			break;
		case 101:
			// Rows are replaced inside the same list the adapter holds. They appear when case 2
			// next calls notifyDataSetChanged.
			List<StartTypeDomain> types = (List<StartTypeDomain>) msg.obj;
			if (types != null) {
				if (stateData != null) {
					stateData.clear();
				} else {
					stateData = new LinkedList<Map<String, String>>();
				}
				for (StartTypeDomain startType : types) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("time", startType.getDepartTime());
					map.put("state", startType.getWorkStateRemark());

					stateData.add(map);
				}
			}

			break;
		}
		return false;
	}

	/**
	 * Runs on the executor's thread. The activity field gives the callbacks a path back to this
	 * activity.
	 */
	class RouteFetchTask implements Runnable {
		final BusMapActivity activity = BusMapActivity.this;
		private String routeId;

		public RouteFetchTask(String routeId) {
			this.routeId = routeId;
		}

		@Override
		public void run() {
			RouteApi.getPositionByRouteId(routeId,
					new BusMapDevicePositionCallback(this));

			RouteApi.getWorkShiftStateByRouteId(routeId, new BusMapStartTypeCallback(this));
		}
	}

	/**
	 * The thread object itself is never started; it only serves as the Runnable. Each startRefresh
	 * spawns a new worker thread that runs the loop below, and the single-thread executor queues
	 * fetches so that they run one at a time.
	 */
	private class RefreshThread extends Thread {
		private volatile Thread worker;
		private ExecutorService executor = Executors.newFixedThreadPool(1);

		public void startRefresh() {
			worker = new Thread(this);
			worker.start();
		}

		/**
		 * Clearing worker ends the loop condition, and interrupt cuts short the 5-second sleep.
		 */
		public void stopRefresh() {
			Thread moribund = worker;
			worker = null;
			if (moribund != null) {
				moribund.interrupt();
			}
		}

		@Override
		public void run() {
			// After stopRefresh, worker is null and the loop exits; after a restart, an older
			// thread sees a different worker and exits too.
			while (Thread.currentThread() == worker) {
				executor.submit(new RouteFetchTask(routeInfo.getRouteId()));
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ex) {
					// Ignore
				}
			}
		}

	}

	/**
	 * A tapped item shows its title as a bitmap popup at the item's point, offset by 50. A tap
	 * elsewhere hides the popup and returns false so the map still handles it.
	 */
	private class StationOverlay extends ItemizedOverlay {

		public StationOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			OverlayItem item = getItem(i);
			String title = item.getTitle();
			LayoutInflater inflater = LayoutInflater.from(BusMapActivity.this.getApplicationContext());
			popView = (TextView) inflater.inflate(R.layout.station_pop_item, null);
			popView.setText(title);

			Bitmap bitmap = captureView(popView);
			popupOverlay.showPopup(bitmap, item.getPoint(), 50);

			return true;
		}

		@Override
		public boolean onTap(GeoPoint geo, MapView view) {
			if (popupOverlay != null) {
				popupOverlay.hidePop();
			}
			return false;
		}

	}

	/**
	 * Copies each fix into the shared locationData and redraws the map; fixes are ignored while
	 * the activity is paused.
	 */
	private class LocationUpdater implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && locationEnabled) {
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDerect();

				locationOverlay.setData(locationData);
				mapView.refresh();
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}

	}
}
