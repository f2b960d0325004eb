/*
 * Singleton Java front for the blelocaloc native library, which is loaded when the class is
 * initialised. The constructor initialises native state and registers eleven floors (-3 to -1 and
 * 1 to 8) over the same lon/lat box and pixel size. start and stop toggle mIsStarted, and
 * updateScan and updateStep forward to native code only while it is set, returning -1 otherwise.
 * init or loadData sets sFileName, which storeData and calcLocation require; calcLocation passes
 * native results through LocateAdjuster, and GyroMatSensor drives the public angle-filter natives.
 */
package com.taobao.mteam.localoc;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalLocation {

	private static LocalLocation sLocalLocation = null;
	/**
	 * Guards updateScan, updateStep and stop; start sets it and stop clears it.
	 */
	private boolean mIsStarted = false;

	public synchronized static LocalLocation getInstance() {
		if (sLocalLocation == null) {
			sLocalLocation = new LocalLocation();
		}
		return sLocalLocation;
	}

	private LocalLocation() {
		nativeInit(null);
		addLayer(-3,120.105507, 30.29838, 120.109895, 30.300598, 960,1899);
		addLayer(-2,120.105507, 30.29838, 120.109895, 30.300598, 960,1899);
		addLayer(-1,120.105507, 30.29838, 120.109895, 30.300598, 960,1899);
		for (int i =1;i<=8;i++) {
			addLayer(i,120.105507, 30.29838, 120.109895, 30.300598, 960,1899);
		}
	}

	static {
		System.loadLibrary("blelocaloc");
	}

	public int updateScan(String scanBits) {
		if (!mIsStarted) {
			return -1;
		} else {
			return nativeUpdateScan(scanBits);
		}
	}

	/**
	 * Registers a floor number with a lon/lat rectangle given by two corners plus a width and
	 * height, all passed straight to native code.
	 */
	public	int addLayer(int layer, double left_lon, double left_lat,
								double right_lon, double right_lat, int width, int height) {
		return nativeAddLayer(layer, left_lon, left_lat, right_lon, right_lat,
				width, height);
	}

	/**
	 * A second call while started returns 1 without calling nativeStart again.
	 */
	public int start() {
		if (!mIsStarted) {
			mIsStarted = true;
			return nativeStart();
		} else {
			return 1;
		}
	}

	public int reback(String filename) {
		return nativeReback(filename);
	}

	public int stop() {
		if (!mIsStarted) {
			return -1;
		} else {
			mIsStarted = false;
			return nativeStop();
		}
	}

	public int updateStep(int accuracy, double stepLength) {
		if (!mIsStarted) {
			return -1;
		} else {
			return nativeUpdateStep(accuracy, stepLength);
		}
	}

	/**
	 * Shared by loadData, init, clear, storeData and calcLocation; storeData does nothing and
	 * calcLocation returns null while it is null.
	 */
	private String sFileName = null;
	/**
	 * loadData(null) resets sFileName to null and returns -1, which also blocks storeData and
	 * calcLocation until init or another load.
	 */
	public int loadData(String filename) {
		sFileName = filename;
		if (sFileName != null) {
			return nativeLoadMap(filename);
		}
		return -1;
	}

	public int ReLoadMap(String filename) {
		return nativeReLoadMap(filename);
	}

	/**
	 * Builds the path localdatafile inside the app's external files directory; on any exception,
	 * such as a null directory, it logs and returns an empty path.
	 */
	public static String getLocalStorageFilePath(Context context) {
		String sFileName = "";
		try {
			Log.e("test", "in getLocalStorageFilePath");
			File root = context.getExternalFilesDir(null);
			sFileName = root.getAbsolutePath() + "/localdatafile";
			Log.e("test", "return getLocalStorageFilePath :" + sFileName);
		} catch (Exception e) {
			Log.e("test", "un support getLocalStorageFilePath");
			sFileName = "";
		}
		return sFileName;
	}

	public void init(Context contxt) {
		if (contxt != null) {
			sFileName = getLocalStorageFilePath(contxt);
		}
	}

	public void destroy() {
		this.nativeDestroy();
	}

	/**
	 * Deletes the file at sFileName, if set, before clearing native state; the result of the
	 * delete is ignored.
	 */
	public void clear() {
		if (sFileName != null) {
			File f = new File(sFileName);
			f.delete();
		}
		this.nativeClear();
	}

	/**
	 * Skips null bits or infos, an empty list, or an unset sFileName; otherwise it copies the list
	 * into an array for the native call.
	 */
	public void storeData(String bits, int layer, List<FingerInfo> infos) {
		if ((infos == null) || (bits == null)) {
			return;
		} else if (infos.size() <= 0) {
			return;
		} else if (sFileName ==null) {
			return ;
		} else {
			FingerInfo[] fInfos = new FingerInfo[infos.size()];
			for (int k = 0; k < fInfos.length; k++) {
				fInfos[k] = infos.get(k);
			}
			nativeStoreData(bits, layer, fInfos);
		}
	}
	
	public void DelStoreData(String bits, int layer, FingerInfo from, FingerInfo to) {
		if ((from == null) || (to== null) || (bits == null)) {
			return;
		} else {
			nativeDelStoreData(bits, layer, from, to);
		}
	}
	
	/**
	 * Returns null when bits or sFileName is null; otherwise the native result goes through
	 * LocateAdjuster, which may replace it.
	 */
	public Point calcLocation(String bits, int layer) {
		Point point = null;
		if ((bits != null) && (sFileName != null)) {
			point = nativeCalcLocation(bits, layer);
			point = LocateAdjuster.getInstance().adjust(point);
		}
		return point;
	}

	public String getDebugString() {
		return nativeGetDebugString();
	}

	public void enablePressure() {
		nativeEnablePressure();
	}
	
	public void updatePressure(float pressure) {
		nativeUpdatePressure(pressure);
	}
	
	public void reInit() {
		nativeReinit();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativeDestroy();
	}

	/**
	 * Each array must hold at least three values; only the first three of quat are passed.
	 */
	public void matFilter(long timestamp,float [] accel, float[] mag, float[] gyro, float[] quat) {
		nativeMatFilter(timestamp, accel[0],accel[1],accel[2],mag[0],mag[1],mag[2],gyro[0],gyro[1],gyro[2],quat[0],quat[1],quat[2]);
	}
	
	public float 	GetFilterAngle() {
		return nativeGetFilterAngle();
	}
	
	// groups consecutive records that share the same range
	public List<List<FingerInfo>>	ReadAllData(String layer) {
		FingerInfo[] infos = nativeReadAllData(layer);
		List<List<FingerInfo>> result = new ArrayList<List<FingerInfo>>();
		// Ranges 5,5,7,5 give three groups, [5,5], [7] and [5]; equal ranges that are not adjacent
		// are not merged, and an empty array gives an empty list.
		if (infos.length >= 1) {
			int range = infos[0].range;
			List<FingerInfo>	items = new ArrayList<FingerInfo>();
			for (int i =0;i<infos.length;i++) {
				if (infos[i].range == range) {
					items.add(infos[i]);
				} else {
					result.add(items);
					items = new ArrayList<FingerInfo>();
					range = infos[i].range;
					items.add(infos[i]);
				}
			}
			if (items.size() > 0) {
				result.add(items);
			}
		}
		return result;
	}
	
	public int SetLayerConnect(int layA, int layB, boolean is_connect) {
		return nativeSetLayerConnect(layA, layB, is_connect);
	}
	
	public int UpdateOutDoor(double lon,double lat,double radius) {
		return nativeUpdateOutDoor(lon, lat, radius);
	}
	
	private native int nativeStart();

	private native int nativeStop();

	private native void nativeDestroy();

	private native int nativeUpdateScan(String bits);

	private native int nativeUpdateStep(int accuracy, double stepLength);

	private native int nativeLoadMap(String filename);

	private native int nativeReLoadMap(String filename);

	private native Point nativeCalcLocation(String bits);

	private native int nativeInit(String sFileName);

	private native int nativeAddLayer(int layer, double left_lon,
			double left_lat, double right_lon, double right_lat, int width,
			int height);
	private native int nativeStoreData(String key, int layer, FingerInfo[] infos);
	private native Point nativeCalcLocation(String sBits,int layer);

	private native void nativeClear();

	private native int nativeDelStoreData(String key,int layer,FingerInfo from,FingerInfo to);
	private native String nativeGetDebugString();

	private native void nativeEnablePressure();

	private native void nativeUpdatePressure(float pressure);

	private native int nativeReback(String filename);

	private native int nativeReinit();
	
	private native void		nativeMatFilter(long timestamp,
			float acc_x,float acc_y,float acc_z,
			float mag_x,float mag_y,float mag_z,
			float gyro_x,float gyro_y,float gyro_z,
			float qu_x,float qu_y, float qu_z);
	private native	float 	nativeGetFilterAngle();
	private native FingerInfo[]	nativeReadAllData(String layer);
	private native int nativeSetLayerConnect(int layA, int layB,
			boolean is_connect);
	private native int	nativeUpdateOutDoor(double lon, double lat, double radius);
	
	/**
	 * These natives are public so GyroMatSensor can drive the angle filter directly.
	 */
	public native int 		nativeStartAngleFilterSquare();
	public native int 		nativeStopAngleFilterSquare();
	public native int 	nativeUpdateMag(long timestamp, double x,double y,double z);
	public native int 	nativeUpdateGyro(long timestamp, double x,double y,double z);
	public native double 	nativeGetCurrentAngleFilterSquare(double gra_x,double gra_y,double gra_z);

}
