/*
 * Connects Java to a native map engine and also acts as the GLSurfaceView renderer that draws it.
 * The static wrappers mostly lock the shared mutex and check MapConfig.loadSuccess, and often
 * init, before calling native code. When a check fails they return null, -1, 0 or "0", or do
 * nothing. onSurfaceChanged starts the engine with the surface size and the color JSON read by the
 * constructor, then asks the load listener to load data. onDrawFrame runs queued tasks, pushes
 * changed precision-range settings, renders between listener callbacks, and paces frames toward 30
 * per second.
 */
package com.taobao.aliglmap.mapview;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import com.taobao.aliglmap.util.FileUtil;
import com.taobao.aliglmap.util.MapLibLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JniGLMap implements GLSurfaceView.Renderer {

	/**
	 * Masks for the four bytes of an ARGB color int; setPrecisionRange uses them to split a color
	 * into channels.
	 */
	private static final int MASK_A = 0xff000000;
	private static final int MASK_R = 0x00ff0000;
	private static final int MASK_G = 0x0000ff00;
	private static final int MASK_B = 0x000000ff;
	private static final long NANOSECONDSPERSECOND = 1000000000L;
	private static final long NANOSECONDSPERMINISECOND = 1000000L;

	private static String TAG = JniGLMap.class.getSimpleName();
	/**
	 * Target frame period in nanoseconds, one thirtieth of a second; onDrawFrame sleeps when a
	 * frame arrives sooner than this.
	 */
	private static long animationInterval = 33333333L;

	int index = 0;

	private long last;

	/**
	 * Set true only by initEngine after the library loaded, and cleared by closeEngine; both
	 * writes happen under mutex. Most wrappers refuse native calls while it is false.
	 */
	private static boolean init = false;
	private static Object mutex = new Object();
	private boolean hasDataLoaded = false;

	/**
	 * Written by setPrecisionRange from any thread; onDrawFrame compares them with the m* copies
	 * below to see whether native code needs new values.
	 */
	private static float sColorR = 0.0f;
	private static float sColorG = 0.0f;
	private static float sColorB = 0.0f;
	private static float sColorA = 0.0f;
	private float mColorR = 0.0f;
	private float mColorG = 0.0f;
	private float mColorB = 0.0f;
	private float mColorA = 0.0f;
	private static float sAccuracy;
	private float mAccuracy;
	private static String sColorJson;

	/**
	 * Tasks from sendRenderMessage; onDrawFrame runs them on the render thread at the start of
	 * each frame.
	 */
	LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	int render_ratio = 0;
	long start_time = 0;

	private com.taobao.aliglmap.mapview.IMapDataChange dataChangeListener;

	/**
	 * Called by onSurfaceChanged, so it runs again on every surface size change. sColorJson stays
	 * null until a JniGLMap has been constructed, so the constructor has to come first for the
	 * colors to be sent.
	 */
	public static void initEngine(final int width, final int height) {
		synchronized (mutex) {
			MapLibLog.Logv(TAG, "initEngine:" + sColorJson);
			if (MapConfig.loadSuccess) {
				onNativeInitEngine(width, height);
				onNativeLoadColorConf(sColorJson);
				init = true;
			}
		}
	}
	
	public JniGLMap(Context context)
	{
		// The color config is kept in a static field, so the most recently constructed instance
		// decides what initEngine sends.
		sColorJson = FileUtil.readFileAssetStr("alimap_colors.json", context);
	}

	private static void loadColorConf(String colorJson) {
		synchronized (mutex) {
			MapLibLog.Logv(TAG, "loadColorConf");
			if (MapConfig.loadSuccess) {
				onNativeLoadColorConf(colorJson);
			}
		}
	}
	
	public static void LoadOutdoorKey(String data){
	    synchronized (mutex){
	        MapLibLog.Logv(TAG, "LoadOutdoorKey");
	        if(MapConfig.loadSuccess){
	            onNativeLoadOutdoorKey(data);
	        }
	    }
	}

	public static void closeEngine() {
		synchronized (mutex) {
			if (MapConfig.loadSuccess && init) {
				MapLibLog.Logv(TAG, "close Engine");
				onNativeCloseEngine();
				init = false;
			}
		}
	}

	/**
	 * Needs the library but not init, unlike the key and shape-file loaders. The text is sent as
	 * UTF-8 bytes, and an encoding failure is only printed.
	 */
	public static void loadMapJsonData(String data) {
		synchronized (mutex) {
			if (MapConfig.loadSuccess) {
				try {
					onNativeLoadMapDataJsonWithBytes(data.getBytes("utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The bytes are passed through unchanged; any exception from the native call is printed and
	 * swallowed.
	 */
	public static void loadMapBinData(byte[] data) {
		synchronized (mutex) {
			if (MapConfig.loadSuccess) {
				try {
					onNativeLoadMapDataBinWithBytes(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns -1 without touching native code when the library or engine is not ready; otherwise
	 * it returns the native result.
	 */
	public static int loadMapDataShapeFilePath(String data) {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return -1;
			}
			return onNativeLoadMapDataShapeFilePath(data);
		}
	}

	public static int loadMapDataWithKey(String key) {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return -1;
			}
			return onNativeLoadMapDataWithKey(key);
		}
	}

	/**
	 * Projects a map point on a given floor to screen pixels; returns null when not ready.
	 */
	public static PointF getCoordOnScreen(double x, double y, int floorNum, double floorHeight) {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return null;
			}
			return onNativeGetCoordOnScreen(x, y, floorNum, floorHeight);
		}
	}

	/**
	 * Hit-tests screen coordinates; the touch handlers treat a null result as nothing to report.
	 */
	public static ScreenPointInfo graphPoint2POI(double x, double y) {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return null;
			}
			return onNativeGraphPoint2POI(x, y);
		}
	}

	public static PoiMapCell[] getTagMap() {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return null;
			}
			return onNativeGetTagMap();
		}
	}

	public static void setRotationZ(float degrees) {
		synchronized (mutex) {
			if (MapConfig.loadSuccess && init) {
				onNativeSetRotationZ(degrees);
			}
		}
	}

    public static void setScale(float degrees) {
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                onNativeSetScale(degrees);
            }
        }
    }

    /**
     * A result of -1 means not ready, not a real scale.
     */
    public static float getScale(){
        synchronized (mutex) {
            if (MapConfig.loadSuccess && init) {
                return onNativeGetScale();
            }
            return -1;
        }
    };

	public static void setTranslation(float dx, float dy) {
		synchronized (mutex) {
			if (MapConfig.loadSuccess && init) {
				onNativeSetTranslation(dx, dy);
			}
		}
	}

	public static void updateLoc(double x, double y, int floorNum) {
		 synchronized (mutex) {
		     if(MapConfig.loadSuccess && init){
		         onNativeUpdateLoc(x,y,floorNum);
		     }
		}

	}

	public static void setFollowingMode(int mode) {
	    if(MapConfig.loadSuccess && init){
	        onNativeSetFollowingMode(mode);
	    }
	}

	public static void setViewPortToLocationX(double x, double y, double z) {
		if(MapConfig.loadSuccess && init){
	        onNativeSetViewPortToLocationX(x,y,z);
	    }
	}
	
	public static void setMagnetic(float degree){
		if(MapConfig.loadSuccess && init){
	        onNativeSetMagnetic(degree);
	    }
	}

	/**
	 * Draws the path with no highlight: both highlightStart and highlightEnd are 0.
	 */
	public static void setPathListData(List<PointD> points, int floorNum) {
		setPathListData(points, 0, 0, floorNum);
	}

	public static void setPathListData(List<PointD> points, int highlightStart, int highlightEnd, int floorNum) {
	    synchronized (mutex) {
	        if(MapConfig.loadSuccess && init){
	            setPathData(points, highlightStart, highlightEnd, floorNum);
	        }
	    }
	}

	/**
	 * A null array is ignored; its length is passed to native code as the segment count.
	 */
	public static void setSegments(Segment[] segments, int floorNum) {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return;
			}
			if (segments != null) {
				onNativeSetSegments(segments, segments.length, floorNum);
			}
		}
	}

	public static MapState saveMapState() {
		synchronized (mutex) {
			if (!MapConfig.loadSuccess || !init) {
				return null;
			}
			return saveState();
		}
	}

	/**
	 * Checks only init, which initEngine sets only when the library loaded, so loadSuccess is
	 * implied.
	 */
	public static void restoreMapState(MapState mapState) {
		synchronized (mutex) {
			if (init) {
				restoreState(mapState);
			}
		}
	}

	/**
	 * Returns 0 when the engine is not initialised.
	 */
	public static double getFixHeight(double x,double y,int floorNum){
		synchronized (mutex) {
			if (init) {
				return onNativeGetFixHeight(x,y,floorNum);
			}
			return 0;
		}
	}

    /**
     * Tasks run on the render thread at the start of the next frame; null is ignored. The
     * no-argument queue holds up to Integer.MAX_VALUE tasks, so put does not wait in practice, and
     * an interrupt is only printed.
     */
    public void sendRenderMessage(Runnable r) {
        if (r != null) {
            try {
                queue.put(r);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * The >>> shift keeps alpha positive. For 0x80FF0000, A = 128/255 ≈ 0.502, R = 1.0 and G = B =
	 * 0. The change reaches native code at the next onDrawFrame.
	 */
	public static void setPrecisionRange(float accuracy, int color) {
		sAccuracy = accuracy;
		sColorA = ((color & MASK_A) >>> 24) / 255.f;
		sColorR = ((color & MASK_R) >>> 16) / 255.f;
		sColorG = ((color & MASK_G) >>> 8) / 255.f;
		sColorB = (color & MASK_B) / 255.f;
	}

	public interface LoadDataListener {
		public void onLoadData();
	}

	LoadDataListener mLoadDataListener;

	public void setOnLoadDataListener(LoadDataListener loadDataListener) {
		this.mLoadDataListener = loadDataListener;
	}

	/**
	 * Loads cached data for key, then reads the tag map and gives it to the data-change listener
	 * as a fixed-size list; always returns 0.
	 */
	public int loadFloorData(String key) {

		onNativeLoadCachedMapDataKey(key);

		PoiMapCell[] poiMapCell = onNativeGetTagMap();
		List<PoiMapCell> list = Arrays.asList(poiMapCell);
		if (null != dataChangeListener)
			dataChangeListener.poiDataChanged(list);
		return 0;

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MapLibLog.Logv(TAG, "jni onSurfaceCreated");
	}

	/**
	 * Sends several paths for one floor, each carrying its own highlight range.
	 */
	public static void setPathsListData(List<RawPath> rawPaths, int floor ){
        if(MapConfig.loadSuccess){
            setPathsData( rawPaths, floor);
        }
	}

	/**
	 * The native Object is cast unchecked to ArrayList<FloorInfo>; the result is null when the
	 * library did not load or native code returns null.
	 */
	public static ArrayList<FloorInfo> getFloorInfo() {
		if (MapConfig.loadSuccess) {
			Object floorinfo = onNativeGetFloorInfo();
			if (null != floorinfo) {
				return (ArrayList<FloorInfo>) floorinfo;
			} else
				return null;
		} else
			return null;
	}

	/**
	 * Returns 0 when the library did not load.
	 */
	public static float convertPixelsToMeters(int pixels) {
		if (MapConfig.loadSuccess) {
			return onNativeConvertPixelsToMeters(pixels);
		} else
			return 0;

	}

	public static String getMapDataVersion() {
		if (MapConfig.loadSuccess)
			return onNativeGetMapDataVersion();
		else
			return "0";
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// last is set to now at the end of each frame, so interval is the time between the starts
		// of consecutive frames.
		long now = System.nanoTime();
		long interval = now - last;

		// The loop polls until the queue is empty, so tasks added while it runs also execute
		// before this frame's native render.
		for (Runnable r = queue.poll(); r != null; r = queue.poll()) {
			if (r != null) {
				r.run();
			}
		}

		if (null != dataChangeListener)
			dataChangeListener.onLayerPreDraw();
		// render_ratio counts frames within a window that begins at start_time; after 1000 ms the
		// window restarts and the count returns to 0.
		if (start_time == 0)
			start_time = System.currentTimeMillis();
		if ((System.currentTimeMillis() - start_time) <= 1000) {
			render_ratio++;
		} else {
			start_time = System.currentTimeMillis();
			render_ratio = 0;
		}
		if (MapConfig.loadSuccess) {
			// push the precision range to native code whenever any of its values changed
			if (mAccuracy != sAccuracy || mColorR != sColorR || mColorG != sColorG || mColorB != sColorB || mColorA != sColorA) {

				// Copying the values before the native call means the push happens once per change
				// rather than on every frame.
				mAccuracy = sAccuracy;
				mColorR = sColorR;
				mColorG = sColorG;
				mColorB = sColorB;
				mColorA = sColorA;
				onNativeSetPrecisionRange(mAccuracy, mColorR, mColorG, mColorB, mColorA);
			}
			// Without the library nothing is rendered, but the listener still receives both draw
			// callbacks.
			onNativeRender();
		}
		if (null != dataChangeListener)
			dataChangeListener.onLayerDrawEnd();

		// For a frame 20,000,000 ns after the previous one, the sleep is (33,333,333 − 20,000,000)
		// × 2 / 1,000,000 = 26 ms. A frame 33,333,333 ns or later is not delayed.
		if (interval < animationInterval) {
			try {
				Thread.sleep((animationInterval - interval) * 2 / NANOSECONDSPERMINISECOND);
			} catch (Exception e) {
				// an interrupted sleep is ignored
			}
		}

		last = now;
		index++;

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		MapLibLog.Logv(TAG, "jni onSurfaceChanged");
		initEngine(width, height);
		MapLibLog.Logv(TAG, "start init map data");
		if (null != mLoadDataListener) {
			mLoadDataListener.onLoadData();
		}
	}
	
	/**
	 * The listener's draw and POI callbacks are called from onDrawFrame and loadFloorData.
	 */
	public void setMapDataChangeListener(IMapDataChange dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
	}

	private static final native void onNativeLoadColorConf(String data);
	
	private static final native void onNativeLoadOutdoorKey(String data);

	private static final native void onNativeInitEngine(int width, int height);

	private static final native void onNativeRender();

	private static final native void onNativeSetFollowingMode(int followingMode);

	private static final native void onNativeCloseEngine();

	private static final native void onNativeLoadMapDataJsonWithBytes(byte[] data);
	
	private static final native void onNativeLoadMapDataBinWithBytes(byte[] data);
	
	private static final native int onNativeLoadMapDataShapeFilePath(String data);

	private static final native void onNativeLoadMapDataStr(String data);

	private static final native int onNativeLoadMapDataWithKey(String key);

	private static final native PointF onNativeGetCoordOnScreen(double x, double y, int floorNum, double floorHeight);

	private static final native ScreenPointInfo onNativeGraphPoint2POI(double x, double y);

	private static final native PoiMapCell[] onNativeGetTagMap();

	private static final native void onNativeSetRotationZ(float degrees);

	private static final native void onNativeSetTranslation(float dx, float dy);

	public static final native void onNativeSetSegments(Segment[] segments, int nums, int floorNum);

	public static final native double onNativeGetFixHeight(double x,double y,int floorNum);

	private static final native void onNativeSetScale(float f);

	private static final native float onNativeGetScale();

	private static final native int onNativeLoadCachedMapDataKey(String key);

	private static final native void onNativeUpdateLoc(double x, double y, int floorNum);

	private static final native int onNativeSetViewPortToLocationX(double x, double y, double  centerx);
	
	public static final native void onNativeSetMagnetic(float degree);
  
	private static final native void setPathData(List<PointD> path, int highlightStart, int highlightEnd, int floorNum);

	private static final native MapState saveState();

	private static final native void restoreState(MapState mapState);

	private static final native void setPathsData(List<RawPath> rawPaths, int floor);
	
	private static final native Object onNativeGetFloorInfo();
	
	private static final native float onNativeConvertPixelsToMeters(int pixels);
	
	private static final native String onNativeGetMapDataVersion();
	
	public static final native void onNativeSetPrecisionRange(float accuracy, float r, float g, float b, float a);

}
