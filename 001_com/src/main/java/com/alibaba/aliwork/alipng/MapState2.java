/*
 * Map-screen state shared by the activity, its map fragment and the floor listener. It holds the
 * map, a view, the current floor data, a ready flag and the last location. Loading changes are
 * posted to a Handler bound to the constructing thread, so background threads can request them.
 * Location updates are sent to registered listeners under the object's own lock, which also guards
 * adding and removing listeners.
 */
package com.alibaba.aliwork.alipng;

import android.os.Handler;
import android.view.View;

import com.alibaba.aliwork.alipng.model.MapData;
import com.taobao.aliglmap.mapcore.POIInfo;
import com.taobao.aliglmap.mapview.IMap;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MapState2 {
	private IMap map;
	private LocationData location;
	/**
	 * FloorLoadListener sets this after a floor loads successfully, and nothing in this class
	 * clears it.
	 */
	private boolean ready = false;
	private HashMap<String, Object> extras = new HashMap<String, Object>();
	private Handler handler;
	private MapData floorInfo;
	private Set<LocaterLocationNotify> locationListeners = new HashSet<LocaterLocationNotify>();
	
	View mapView;
	MapStateListener listener;
	
	public MapState2(IMap map, View mapView){
		this.map = map;
		this.mapView=mapView;
		// new Handler() binds to the current thread's Looper, so the constructor must run on a
		// thread that has one, such as the main thread.
		handler = new Handler();
	}
	
	public IMap getMap(){
		return map;
	}
	
	public void markReady(){
		ready = true;
	}
	
	public boolean isReady(){
		return ready;
	}
	
	public void showLoading(String msg){
		handler.post(new LoadingTextRunnable(this, msg));
	}
	
	public void hideLoading(){
		handler.post(new HideLoadingRunnable(this));
	}
	
	public void setFloorInfo(MapData floorInfo) {
		this.floorInfo = floorInfo;
	}

	public MapData getFloorInfo() {
		return floorInfo;
	}
	
	public void addLocationListener(LocaterLocationNotify listener) {
		synchronized (this) {
			locationListeners.add(listener);
		}
	}
	
	public void removeLocationListener(LocaterLocationNotify listener) {
		synchronized (this) {
			locationListeners.remove(listener);
		}
	}
	
	public LocationData getLocation() {
		return location; 
	}
	
	public void setLocation(LocationData location) {
		synchronized (this) {
			this.location = location;
			// Listeners run while the lock is held, so a slow listener delays add, remove and
			// other setLocation calls.
			for (LocaterLocationNotify listener : locationListeners) {
				listener.onLocationChanged(location);
			}
		}
	}

	public interface MapStateListener {
		public void onFloorLoaded(final POIInfo poi);
		public void onFloorLoadFailed();
	}
	
	public void setListener(MapStateListener listener) {
		this.listener = listener; 
	}
}
