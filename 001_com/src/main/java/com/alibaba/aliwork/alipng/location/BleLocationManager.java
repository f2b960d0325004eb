/*
 * Process-wide manager that starts and stops BLE locating with a local fingerprint data file and
 * keeps that file current. startLocating makes sure the file exists, extracting a bundled copy if
 * needed, starts the locater, then posts an update check to a worker thread. A newer download is
 * reported back through UpdateListener, which restarts locating with reset on handler's thread so
 * the new data is loaded.
 */
package com.alibaba.aliwork.alipng.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.aliwork.alipng.location.DataUpdater.BuildInfo;
import com.taobao.aliglmap.util.DataUnzip;
import com.taobao.aliglmap.util.FileUtil;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.LocaterPacageManager;
import com.taobao.mteam.blelocater.UpdateDataNotifier;

import java.io.File;
import java.io.IOException;

public class BleLocationManager {

	private static BleLocationManager instance;
	
	/**
	 * Created on first call with the application context, so the instance does not hold the
	 * caller's activity context.
	 */
	public static BleLocationManager getInstance(Context context) {
		if (null == instance) {
			instance = new BleLocationManager(context.getApplicationContext());
		} 
		return instance;
	}
	

	/**
	 * File name stem of the fingerprint data; getFilePath turns it into the data dir plus stem
	 * plus .convert, and the update check sends it as the build id.
	 */
	static String fingerprintPath = null;
	
	public static void setFingerprintPath(String fingerprintPath) {
    	BleLocationManager.fingerprintPath = fingerprintPath;
    }
	
	Context context;
	DataUpdater updater;

	boolean locating = false;
	boolean updatePending = false;
	
	LocaterLocationNotify currentListener;
	
	/**
	 * Returning true tells the update check that the decider has dealt with the newer version, so
	 * the default download is skipped.
	 */
	public static interface UpdateDecider {
		boolean decide(BuildInfo buildInfo, BleLocationManager manager);
	}
	
	UpdateDecider decider;

	private Handler handler;
	private Handler workHandler;
	
	private BleLocationManager(Context context) {
		super();
		this.context = context;
		updater = new DataUpdater(context);
		// Bound to the constructing thread's looper; restarts after an update run there, while
		// update checks run on the worker thread.
		handler = new Handler();
		HandlerThread workThread = new HandlerThread("BLE Location Manager Worker");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
	}
	
	public void update(Context context, String url, UpdateDataNotifier notifier) {
		updater.update(context, url, notifier);
	}

	class UpdateListener implements UpdateDataNotifier {

		// the enclosing manager, used by RestartLocatingRunnable
		final BleLocationManager owner = BleLocationManager.this;

		@Override
		public void onProgress(long curSize, long totalSize) {
		}

		@Override
		public void onFinished(boolean isSuccess) {
			if (isSuccess) {
				handler.post(new RestartLocatingRunnable(this));
			}
		}

	}
	
	public void startLocating(LocaterLocationNotify notify) {
		
		// updatePending is set after a successful update; the first start after that consumes it
		// and resets the locater.
		if (updatePending) {
			updatePending = false;
			startLocatingInternal(notify, true);
		} else {
			startLocatingInternal(notify, false);
		}
		
		// An update check is posted on every call, even when locating was already running.
		workHandler.post(new UpdateCheckRunnable(this));
	}

	final void startLocatingInternal(LocaterLocationNotify notify, boolean reset) {
		
		// When already locating the call does nothing, so the first notifier stays current.
		if (!locating) {
			String absoluteSourcePath = DataUpdater.getFilePath(context, fingerprintPath);
			if (!TextUtils.isEmpty(absoluteSourcePath)) {
				File source = new File(absoluteSourcePath);
				// Without a local data file the bundled fingerprint asset is unzipped into the
				// data dir; a failed unzip deletes whatever is at the target path.
				if (!source.exists()) {
					try {
						boolean result = DataUnzip.unZip(context.getAssets().open("fingerprint"),
								DataUpdater.getDataDir(context));
						if (!result) {
							FileUtil.deleteFile(absoluteSourcePath);
						}
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			LocaterPacageManager manager = LocaterPacageManager.getInstance(context);
			currentListener = notify;
			manager.startLocating(notify, absoluteSourcePath, reset);
			locating = true;
		}
		
	}

	public void stopLocating(LocaterLocationNotify notify) {
		
		if (locating) {
			// Drops update checks that have not yet run on the worker.
			workHandler.removeCallbacksAndMessages(null);
			LocaterPacageManager.getInstance(context).stopLocating(notify);
			locating = false;
		}
	}
}
