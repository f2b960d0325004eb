/*
 * Records fingerprints along a walked segment between two marked points. StartRecord captures a
 * fingerprint at the start point and schedules a background task that adds one every three
 * seconds. EndRecord stops that task, captures the end fingerprint, and turns the tracker's
 * timeline into positions interpolated between the two points. Init must run first to create the
 * worker thread and keep the context, and the two record calls must alternate.
 */
package com.taobao.mteam.mark;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.taobao.mteam.blebase.LocalRssiDataMap;
import com.taobao.mteam.blebase.Point;
import com.taobao.mteam.blebase.WifiScanActivity;
import com.taobao.mteam.localoc.FingerInfo;
import com.taobao.mteam.localoc.LocalLocation;

import java.util.ArrayList;
import java.util.List;

public class MarkActivity {
	public void Init(Context context) {
		// 在线程中自动完成补点
		HandlerThread ht = new HandlerThread("mark");
		ht.start();
		mThreadHandler = new Handler(ht.getLooper());
		
		context_ = context;
	}
	
	public void destroy() {
		// 需要关闭线程
		mThreadHandler.getLooper().quit();
	}
	
	public void SetMapFilePath(String file_path) {
		file_path_ = file_path;
	}
	
	/**
	 * Each fingerprint string is the stored RSSI map followed by the current Wi-Fi scan results,
	 * built the same way in all three capture sites.
	 */
	public void StartRecord(double x,double y, final int layerId) {
		if (start_record_) {
			System.err.println("Need End Record First");
			return;
		}
		start_record_ = true;
		
		// 获取指纹
		String fp = "";
		String fpHiden = LocalRssiDataMap.getInstance().getRssiMap();
		fp += fpHiden;
		// 获取指纹
		String scanResult = WifiScanActivity.GetInstance(context_).GetScanResultsRSSIAdd();
		fp += scanResult;
		
		Point p = new Point(x, y);
		record_layerId_ = layerId;
		// Setting the flag under the tracker's lock pairs with the check the interpolation task
		// makes under the same lock.
		synchronized (mPositionTracker) {
			mPositionTracker.startTracker(p, fp);
			// 补点
			mIsAutoInterpolatedStarted = true;
			mThreadHandler.postDelayed(mInterpolationRunnable, INTERPOLATE_INTERVAL);
		}
	}
	
	/**
	 * 返回记录好的数据
	 */
	public List<FingerInfo> EndRecord(double x,double y,RecordConfirm confirm) {
		if (!start_record_) {
			System.err.println("Need Start Record First");
			return new ArrayList<FingerInfo>();
		}
		start_record_ = false;
		
		// 补点
		synchronized (mPositionTracker) {
			mIsAutoInterpolatedStarted = false;
			mThreadHandler.removeCallbacks(mInterpolationRunnable);
		}
		// 获取指纹
		String fp = "";
		String fpHiden = LocalRssiDataMap.getInstance().getRssiMap();
		fp += fpHiden;
		// 获取指纹
		String scanResult = WifiScanActivity.GetInstance(context_).GetScanResultsRSSIAdd();
		fp += scanResult;
		
		Point p = new Point( x, y);
		
		return parsePoints(mPositionTracker.stopTracker(p, fp));
	}

	private List<FingerInfo> parsePoints(List<PositionInfo> points) {
		List<FingerInfo> fps = new ArrayList<FingerInfo>();
		if (points != null) {
			for(PositionInfo curPos : points) {
				FingerInfo fi = new FingerInfo();
				fi.x = curPos.point.X;
				fi.y = curPos.point.Y;
				fi.fingerprint = curPos.rssi;
				fi.angle = curPos.point.angle;
				
				// Points whose fingerprint is null or empty are dropped.
				if (!TextUtils.isEmpty(fi.fingerprint)) {
					fps.add(fi);
				}
			}
			return fps;
		} else {			
			return fps;
		}
	}
	
	/**
	 * Writes under the layer id of the most recent StartRecord, or -10000 if none was started.
	 */
	public void StoreData(List<FingerInfo> fps) {
		// 把指纹数据写入文件
		LocalLocation.getInstance().storeData("layer", record_layerId_, fps);
	}
	
	public void DeleteOneRecord(int layer_id,FingerInfo pos1,FingerInfo pos2) {
		LocalLocation.getInstance().DelStoreData(file_path_, layer_id, pos1, pos2);
	}
	
	private String file_path_;
	private int record_layerId_ = -10000;
	private boolean start_record_ = false;
	 Context context_ = null;
	
	// 补点
	private static final int INTERPOLATE_INTERVAL = 3000;
	boolean mIsAutoInterpolatedStarted;
	Handler mThreadHandler;
	Runnable mInterpolationRunnable = new Runnable() {
		@Override
		public void run() {
			// 接下来获取指纹数据
			String fp = "";
			String fpHiden = LocalRssiDataMap.getInstance().getRssiMap();
			fp += fpHiden;
			// 获取指纹
			String scanResult = WifiScanActivity.GetInstance(context_).GetScanResultsRSSIAdd();
			fp += scanResult;
			
			synchronized (mPositionTracker) {
				// The fingerprint is gathered outside the lock, so the flag is rechecked here; a
				// record added by interpolation carries angle 0.
				if (!mIsAutoInterpolatedStarted) {
					return;
				}
				mPositionTracker.addRecord(fp, 0);
				
				// 重新设置补点器
				if (mIsAutoInterpolatedStarted) {
					mThreadHandler.postDelayed(mInterpolationRunnable, INTERPOLATE_INTERVAL);
				}
			}
		}
	};
	
	PositionTracker mPositionTracker = new PositionTracker();

}
