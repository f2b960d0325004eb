/*
 * Receives location updates from the locator, logs each one, and posts a LocationUpdateTask to the
 * activity's handler so the result view is changed on the handler's thread.
 */
package test;

import android.util.Log;

import com.taobao.mteam.blelocater.LocaterLocationNotify;
import com.taobao.mteam.blelocater.service.LocationData;

class LocationNotifier implements LocaterLocationNotify {
    final TestActivity activity;
	
	LocationNotifier(TestActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLocationChanged(LocationData locData)
    {
    	Log.e("aaaaa", "lat: "+ locData.lat + " lon:"+locData.lon +" layer:"+locData.layer +", type = "+locData.type)
    	;
    	// The view is not touched here; the handler runs the task on the thread that created the
    	// activity.
    	activity.handler.post(new LocationUpdateTask(this, locData));
    }
}
