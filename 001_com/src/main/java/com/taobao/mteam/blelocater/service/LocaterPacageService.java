/*
 * Runs indoor positioning as an Android bound service. Binding queues a start task that loads a
 * fingerprint map and starts the BLE, Wi-Fi, step and outdoor location sources. A background
 * handler loop then feeds scan results and step counts into the map search and sends valid
 * positions to the client's Messenger. Start and stop tasks share one static queue and are drained
 * under one static lock, so they run in the order they were queued. A client gets updates only
 * after sending MSG_CLIENT_START_LOCATING with its Messenger.
 */
package com.taobao.mteam.blelocater.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.e;
import com.amap.api.location.f;
import com.taobao.mteam.blebase.BleScanImp;
import com.taobao.mteam.blebase.LocalRssiDataMap;
import com.taobao.mteam.blebase.LocalSearchMapImple;
import com.taobao.mteam.blebase.Point;
import com.taobao.mteam.blebase.WifiScanActivity;
import com.taobao.mteam.localoc.LocalLocation;
import com.taobao.mteam.pednav.PedNavigator;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LocaterPacageService extends Service implements e {

	public static final String KEY_FINGERPRINT = "key_fingerprint";
	public static final String KEY_LOADFLAG = "key_load_flag";
	private static final Object smutex = new Object();
	/**
	 * Static, so a later bind, even to a new service instance, skips SetMapFile unless
	 * KEY_LOADFLAG is true.
	 */
	private static boolean firstLoad = false;
	private static final ConcurrentLinkedQueue<Runnable> sLinkedQueue = new ConcurrentLinkedQueue<Runnable>();

	private static final String REGION_NAME = "Locating Ranging";
	/**
	 * BLE data is refreshed when sQueryCount exceeds this: it is reset to 0, incremented to 1 in
	 * the same pass, and passes again at 21, so the refresh comes every 21 passes.
	 */
	static int UPDATE_RSSI_INTERVAL = 20;

	/**
	 * Static counters that StartRunnable sets to 30 after loading a map, so the first pass exceeds
	 * both thresholds and refreshes BLE and Wi-Fi at once.
	 */
	static int sQueryCount = 0, sQueryCountWifi = 0;
	static int print_num = 0;

	boolean bluetooth_enable = false;
	Handler mLocateHandler;
	/**
	 * Target period of the loop in milliseconds: a pass that took 30 ms schedules the next in 70
	 * ms, and one that took 130 ms schedules it in 0 ms.
	 */
	private final int INTERVAL = 100;
	PedNavigator mPedNavigator;
	private Messenger mClientMessenger;
	public static final int MSG_CLIENT_START_LOCATING = 200;
	public static final int MSG_SERVER_UPDATE_LOCATION = 100;

	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread, which is
	 * the main thread for Android services.
	 */
	private final Messenger mMessenger = new Messenger(new IncommingHandler(this));


	private static final class IncommingHandler extends Handler {
        /**
         * A weak reference, so a queued message cannot keep a destroyed service alive.
         */
        private final WeakReference<LocaterPacageService> mService;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_CLIENT_START_LOCATING: {
                LocaterPacageService service = mService.get();
                if (service != null) {
                    // Replaces any earlier client, so only the latest Messenger receives updates.
                    service.mClientMessenger = (Messenger) msg.obj;
                }
                break;
            }
            }
        }

        private IncommingHandler(LocaterPacageService service) {
            mService = new WeakReference<LocaterPacageService>(service);
        }
    }

	/**
	 * update location using map and other informations Non blocking
	 */
	final Runnable mLocateRunnable = new Runnable() {
		public void run() {
			Thread.currentThread().getId();
			Looper.getMainLooper().getThread().getId();
			long start_time = System.currentTimeMillis();
			try {
				LocalSearchMapImple mapSearch = LocalSearchMapImple
						.getInstance(LocaterPacageService.this);
				/* update scan results. */
				if (sQueryCount > UPDATE_RSSI_INTERVAL) {
					sQueryCount = 0;
					if (bluetooth_enable) {
						String scan_result = LocalRssiDataMap.getInstance()
								.getRssiMap();

						// Only BLE strings longer than 5 characters reach updateScan; Wi-Fi
						// strings below must be longer than 80.
						if (scan_result.length() > 5)
							mapSearch.updateScan(scan_result);
					}

				}
				// Wi-Fi is refreshed every 11 passes, by the same counting as BLE with a threshold
				// of 10.
				if (sQueryCountWifi > 10) {
					sQueryCountWifi = 0;

					String scan_result = WifiScanActivity.GetInstance(
							getApplicationContext()).GetScanResultsRSSI();

					if (scan_result.length() > 80) {
						mapSearch.updateScan(scan_result);
					}

				}

				/* update step */
				mPedNavigator.isPressureAvailable();
				double zrotate = mPedNavigator.getZRotation();

				// mSteps is incremented by the PedNavigator listener and cleared only by init and
				// StartLoc, so this passes a running total.
				mapSearch.updateStep(mSteps, zrotate);
				sQueryCount++;
				sQueryCountWifi++;
				print_num++;

				/* locate step */
				Point ret = mapSearch.getBestPointIn("",
						mPedNavigator.getZRotation(), 1);
				// A coordinate below 1 counts as no fix: nothing is sent and the next pass runs
				// after a flat 100 ms.
				if (ret == null || ret.X < 1 || ret.Y < 1) {
					/* next loop */
					mLocateHandler.postDelayed(mLocateRunnable, 100);
				} else {

					// Y is passed as the latitude and X as the longitude.
					sendLocationgMessage(ret.Y, ret.X, ret.layerId, ret.loc_type,zrotate);

					long run_time = System.currentTimeMillis();

					long delayTime = INTERVAL - (run_time - start_time);
					if (delayTime < 0)
						delayTime = 0;
					mLocateHandler.postDelayed(mLocateRunnable, delayTime);

				}

			} catch (Exception e) {
				Log.e("load", "locate pass failed", e);
				long run_time = System.currentTimeMillis();
				long delayTime = INTERVAL - (run_time - start_time);
				if (delayTime < 0)
					delayTime = 0;
				mLocateHandler.postDelayed(mLocateRunnable, delayTime);

			}

		}

	};

	// Runs the queued start/stop tasks one after another under the shared lock.
	private class SyncExecutor implements Runnable {
		@Override
		public void run() {
			synchronized (smutex) {
				Runnable activity = sLinkedQueue.poll();
				// Each executor thread drains everything queued so far; a thread that finds the
				// queue empty exits at once.
				while (activity != null) {
					activity.run();
					activity = sLinkedQueue.poll();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		String fingerprint = intent.getStringExtra(KEY_FINGERPRINT);
		boolean load_flag = intent.getBooleanExtra(KEY_LOADFLAG, false);
		// Map loading and init run on a new thread rather than the main thread that calls onBind,
		// and the binder is returned before they finish.
		sLinkedQueue.add(new StartRunnable(fingerprint, load_flag));
		new Thread(new SyncExecutor()).start();
		return mMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		// BLE requires API 18 and the hardware feature; without them bluetooth_enable stays false
		// and the loop skips BLE updates.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& getBaseContext().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
			BleScanImp.getInstance(getApplicationContext()).StartScan();
			bluetooth_enable = true;
		}

		WifiScanActivity.GetInstance(getApplicationContext()).OpenWifi();
		WifiScanActivity.GetInstance(getApplicationContext()).Start();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * Init locating module call by onBind
	 */
	private void init() {
		// PedNavigator and the handler must exist before StartLoc posts the loop, which uses both.
		mPedNavigator = new PedNavigator(this,
				new PedNavigator.PedNavigatorListener() {
					public void onLocationChanged(float x, float y, float z,
							float rot, double stepLenth) {
						mSteps++;
					}
				});

		mPedNavigator.EnableMatFilter(true);
		enablePedNavi();

		// Each init creates a new thread, whose looper StopLoc quits.
		HandlerThread external = new HandlerThread("Locating Thread");
		external.start();
		mLocateHandler = new Handler(external.getLooper());

		mSteps = 0;
		StartLoc();
	}

	/* pedo state info */
	private boolean mUsingPedNavi = false;
	int mSteps = 0;

	public synchronized void enablePedNavi() {
		// The flag keeps PedNavigator from being started twice.
		if (!mUsingPedNavi) {
			mPedNavigator.start();
			if (mPedNavigator.isPressureAvailable()) {
				LocalSearchMapImple.getInstance(this);
			}
			mUsingPedNavi = true;
		}
	}

	public synchronized void disablePedNavi() {
		if (mUsingPedNavi) {
			mPedNavigator.stop();
			mUsingPedNavi = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop goes on the same queue as start, so it runs after any pending start.
		sLinkedQueue.add(new StopRunnable());
		new Thread(new SyncExecutor()).start();
	}

	private class StopRunnable implements Runnable {
		@Override
		public void run() {
			Log.e("load", "stop map");
			StopLoc();
			Log.e("load", "stop map");
		}
	}

	private class StartRunnable implements Runnable {
		String mPrintFile;
		private boolean mNeedReload;

		public StartRunnable(String printFilePath, boolean need_reload) {
			mPrintFile = printFilePath;
			mNeedReload = need_reload;
		}

		@Override
		public void run() {
			Log.e("load", "start map");
			long start = System.currentTimeMillis();
			// An empty or null path skips map loading, but init still runs.
			if (!TextUtils.isEmpty(mPrintFile)) {
				if (!firstLoad || mNeedReload) {
					SetMapFile(mPrintFile);
					sQueryCount = 30;
					sQueryCountWifi = 30;
					firstLoad = true;
				}
			}
			long loadtime = System.currentTimeMillis() - start;

			init();
			Log.e("load", "cost init:" + (System.currentTimeMillis() - start));
		}

	}

	private void SetMapFile(String filepath) {
		LocalSearchMapImple mapSearch = LocalSearchMapImple
				.getInstance(LocaterPacageService.this);
		mapSearch.LoadMaps(filepath);
	}

	private void StartLoc() {
		mSteps = 0;
		LocalSearchMapImple.getInstance(LocaterPacageService.this).start();
		// Posts the first pass; every later pass is scheduled by the runnable itself.
		mLocateHandler.post(mLocateRunnable);

		if (bluetooth_enable) {
			BleScanImp.getInstance(getApplicationContext()).StartScan();
		}
		WifiScanActivity.GetInstance(getApplicationContext()).Start();
		StartLbsLoc();

	}

	private void StopLoc() {
		// An exception from any of these stops is printed, and the map search is still stopped
		// below.
		try {
			if (bluetooth_enable)
				BleScanImp.getInstance(getApplicationContext()).StopScan();
			WifiScanActivity.GetInstance(getApplicationContext()).Stop();
			if (mPedNavigator != null)
				mPedNavigator.stop();
			mLocateHandler.removeCallbacks(mLocateRunnable);
			// Quitting the looper ends the locating thread; init creates a new one on the next
			// start.
			mLocateHandler.getLooper().quit();
			StopLbsLoc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LocalSearchMapImple.getInstance(LocaterPacageService.this).stop();

	}
	private LocationData mLastLocation = new LocationData();
	/*
	 * utility for communication send locating update message
	 */
	final synchronized void sendLocationgMessage(double Lat, double Lng,
			int layerId, int loc_type,double angle) {
		// A new LocationData instance is sent with every message. A failed send drops the client
		// until it sends MSG_CLIENT_START_LOCATING again.
		if (mClientMessenger != null) {
			mLastLocation = new LocationData();
			mLastLocation.lat = Lat;
			mLastLocation.lon = Lng;
			mLastLocation.layer = layerId;
			mLastLocation.type = loc_type;
			mLastLocation.angle = angle;
			
			// Sent only when both latitude and longitude are nonzero.
			if(mLastLocation.isValidData()){
				Message msg = Message.obtain(null, MSG_SERVER_UPDATE_LOCATION,
						mLastLocation);
				try {
					mClientMessenger.send(msg);
				} catch (Exception e) {
					mClientMessenger = null;
				}
			}
		}
	}

	/*
	 * add new method for lbs locate
	 */

	private f mAMapLocationManager = null;

	private void StartLbsLoc() {
		// The null check makes repeat calls do nothing until StopLbsLoc clears the field.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = f.a(this);
			mAMapLocationManager.a(
					"lbs", 2000L,
					5.0F, this);
			Log.e("gps", " startLBSloc");
		}

	}

	private void StopLbsLoc() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.a((e) this);
			mAMapLocationManager.a();

		}
		// Cleared even when already null, so the next StartLbsLoc registers again.
		mAMapLocationManager = null;
		Log.e("gps", " StopLbsLoc");

	}

	/**
	 * Left empty; only the AMapLocation overload below forwards positions.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with an accuracy of 0.1 or less are dropped; the others go to LocalLocation as
		// longitude, latitude and accuracy.
		if (location.getAccuracy() > 0.1) {
			Log.e("gps", "on LBS location changed : x = "
					+ location.getLongitude() + ",acc = "
					+ location.getAccuracy());

			LocalLocation.getInstance().UpdateOutDoor(location.getLongitude(),
					location.getLatitude(), location.getAccuracy());

		}
	}

}
