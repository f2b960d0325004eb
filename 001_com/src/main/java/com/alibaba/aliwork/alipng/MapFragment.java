/*
 * Map screen that feeds BLE location fixes into the map view, follows the user, switches floors to
 * match each fix, and saves and restores the shown floor and viewport across pause and stop. Each
 * fix goes through onLocationChanged: it is converted to arc seconds, checked against bounds,
 * drawn, and, when following or on the first auto-centred fix, used to change floor and recentre.
 * Following mode is set by cycleFollowingMode or setFollowingMode and dropped by any map touch.
 * Location listening is registered in onResume and removed in onPause, so fixes arrive only while
 * resumed.
 */
package com.alibaba.aliwork.alipng;

import android.graphics.RectF;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.aliwork.alipng.route.RouteUtils;
import com.alibaba.aliwork.alipng.model.BuildingFloor;
import com.alibaba.aliwork.alipng.model.MapData;
import com.taobao.aliglmap.mapview.IMap.CompassAngleChangeListener;
import com.taobao.aliglmap.mapview.IMap.FollowingMode;
import com.taobao.aliglmap.mapview.IMap.OnLoadFloorListener;
import com.taobao.aliglmap.mapview.JniGLMap;
import com.taobao.aliglmap.mapview.MapState;
import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.service.LocationData;

import java.util.ArrayList;

public class MapFragment extends BaseMapFragment implements FragmentResultListener, LocaterLocationNotify {

	/**
	 * Mirrors the mode last given to the map through setFollowingMode; onMapTouch resets only this
	 * field.
	 */
	private FollowingMode followingMode = FollowingMode.FOLLOWING_NOTHING;
	private boolean autoCenter = false;
	/**
	 * True until the first fix that passes the follow check in onLocationChanged; with autoCenter
	 * set, that fix recentres the viewport once.
	 */
	private boolean firstFix = true;
	
	/**
	 * Compared against longitude and latitude in arc seconds (degrees times 3600), given as left,
	 * top, right, bottom.
	 */
	RectF bounds = new RectF(432074.9f, 108994.69f, 432107.8f, 109015.88f);
	/**
	 * One-shot flag: cleared when the out-of-bounds toast is posted, and re-armed when following
	 * starts from FOLLOWING_NOTHING.
	 */
	private boolean warnOutOfBounds = true;
	
	/**
	 * Shared with FloorToastRunnable, which cancels and replaces it so only one floor toast shows.
	 */
	Toast toast;
	
	CompassAngleChangeListener compassListener;
	
    public MapFragment(MapState2 mapState2, FragmentResultListener resultListener) {
	    super(mapState2, resultListener);
    }

	@Override
	public void onStart() {
		super.onStart();
		// A pending action replaces the floor restore for this start and runs only once.
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		} else {
			restoreFloorState();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		saveFloorState();
	}

	@Override
	public void onResume() {
		super.onResume();
		getMapController().addLocationListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// State is saved before unregistering; onStop saves again, overwriting it with the latest
		// floor and viewport.
		saveFloorState();
		getMapController().removeLocationListener(this);
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent) {
		return null;
	}
	
	public void onFloorChanged(int oldFloor, int newFloor) {
	}

	@Override
	public boolean onMapTouch(View v, MotionEvent event) {
		// Any touch ends following in this fragment and notifies onFollowingModeChanged before the
		// map handles the event.
		followingMode = FollowingMode.FOLLOWING_NOTHING;
		onFollowingModeChanged(followingMode);
	    return super.onMapTouch(v, event);
	}
	
	public void loadFloor(BuildingFloor floor, final OnLoadFloorListener listener) {
		// currentFloor is set before the load starts so getFloorInfo reports the new floor at
		// once; the path overlay for that floor is then cleared with an empty list.
		MapData floorInfo = getMapController().getFloorInfo();
		if (floorInfo != null) {
			floorInfo.currentFloor = floor;
		}
		getMap().loadMapFloor(floor.buildingId, new FloorLoadListener2(this, listener, floor));
		getMap().setPathData(new ArrayList(), floor.floor);
	}
	
	@Override
	public boolean popBackStack() {
		return getFragmentManager().popBackStackImmediate();
	}
	
	public void zoomIn() {
		getMap().zoomIn();
	}
	
	public void zoomOut() {
		getMap().zoomOut();
	}

	@Override
	public void onFollowingModeChanged(FollowingMode followingMode) {
	}
	
	public boolean canFollow() {
		return true;
	}

	/**
	 * Cycles NOTHING, USER_LOCATION, USER_LOCATION_AND_DIRECTION, then back to NOTHING; entering
	 * following re-arms the out-of-bounds warning.
	 */
	public void cycleFollowingMode() {
		if (followingMode == FollowingMode.FOLLOWING_NOTHING) {
			warnOutOfBounds = true;
			setFollowingMode(FollowingMode.FOLLOWING_USER_LOCATION);
		} else if (followingMode == FollowingMode.FOLLOWING_USER_LOCATION) {
			setFollowingMode(FollowingMode.FOLLOWING_USER_LOCATION_AND_DIRECTION);
		} else if (followingMode == FollowingMode.FOLLOWING_USER_LOCATION_AND_DIRECTION) {
			setFollowingMode(FollowingMode.FOLLOWING_NOTHING);
		} 
	}
	
	public void setFollowingMode(FollowingMode followingMode) {
		// The map is told first, then the field and the onFollowingModeChanged callback, so
		// listeners see a mode the map already applies.
		getMap().setFollowingMode(followingMode);
		this.followingMode = followingMode;
		onFollowingModeChanged(followingMode);
	}

	public void setAutoCenter(boolean autoCenter) {
		this.autoCenter = autoCenter;
	}

	private void checkBounds(float x, float y) {
		// Only the first out-of-bounds fix after arming posts a toast; later ones stay silent
		// until cycleFollowingMode re-arms the flag.
		if (!bounds.contains(x, y) && warnOutOfBounds) {
			warnOutOfBounds = false;
			handler.post(new OutOfBoundsToastRunnable(this));
		}
	}
	
	@Override
	public synchronized void onLocationChanged(LocationData location) {
		// degrees to arc seconds
		double x = location.lon * 3600.0;
		double y = location.lat * 3600.0;
		// For example, lon 2.0 and lat 1.5 become x 7200 and y 5400, the units that bounds uses.
		checkBounds((float) x, (float) y);
		getMap().updateLoc(x, y, location.layer);
		// The fix's heading goes both to the native map and to any compass listener.
		JniGLMap.onNativeSetMagnetic((float)location.angle);
		if (compassListener != null) {
			compassListener.onAngleChange((float)location.angle);
		}
		// Runs while following, or for the first fix when autoCenter is set, and only once the map
		// controller is ready; firstFix is cleared only inside, so a fix that arrives before the
		// map is ready does not use it up.
		if ((followingMode == FollowingMode.FOLLOWING_USER_LOCATION
				|| followingMode == FollowingMode.FOLLOWING_USER_LOCATION_AND_DIRECTION
				|| firstFix && autoCenter)
				&& getMapController().isReady()
				&& canFollow()) {
			MapData floorInfo = getMapController().getFloorInfo();
			if (floorInfo != null && floorInfo.currentFloor != null) {
				// When the fix's layer differs from the shown floor, the matching floor entry is
				// loaded with no listener, so FloorLoadListener2 shows a floor toast, and
				// onFloorChanged runs on the UI thread with the old and new floors.
				if (floorInfo.currentFloor.floor != location.layer) {
					BuildingFloor newFloor = RouteUtils.findFloorEntry(location.layer, getMapController().getFloorInfo());
					BuildingFloor oldFloor = floorInfo.currentFloor;
					loadFloor(newFloor, null);
					getActivity().runOnUiThread(new FloorChangeRunnable(this, oldFloor, newFloor));	
				}
			}
			if (firstFix && autoCenter) {
				getMap().setViewPortToLocation(x, y, 0);
			}
			firstFix = false;
		}
	}

	MapState mapState;
	/**
	 * Floor and map snapshot saved by saveFloorState on pause and stop, and replayed by
	 * restoreFloorState on start.
	 */
	private static class FloorState {
		BuildingFloor floor;
		MapState mapState;
	}

	private FloorState floorState = new FloorState();

	/**
	 * Run once by the next onStart in place of restoring the saved floor.
	 */
	Runnable pendingAction;
	
	public void setPendingAction(Runnable pendingAction) {
		this.pendingAction = pendingAction;
	}
	
	/**
	 * Created when the fragment is constructed, so it posts to that thread's looper; checkBounds
	 * uses it for the toast.
	 */
	Handler handler = new Handler();

	public void setCompassListener(CompassAngleChangeListener listener) {
		compassListener = listener;
	}
	
	/**
	 * Keeps the current floor and a map snapshot in floorState; the snapshot also goes into
	 * mapState, which restoreFloorState reads. Nothing is saved when no floor info is loaded.
	 */
	private void saveFloorState() {
		MapData mapData = getMapController().getFloorInfo();
		if (mapData != null) {
			floorState.floor = mapData.currentFloor;
			floorState.mapState = mapState = getMap().saveState();
		}
	}

	private void restoreFloorState() {
		// Reloads the saved building, marks the saved floor as current and clears its path before
		// restoring the viewport snapshot.
		if (floorState.floor != null) {
			getMap().loadMapFloor(floorState.floor.buildingId, null);
			getMapController().getFloorInfo().currentFloor = floorState.floor;
			getMap().setPathData(new ArrayList(), floorState.floor.floor);
		}
		if (floorState.mapState != null) {
			getMap().restoreState(mapState);
		}
	}

}
