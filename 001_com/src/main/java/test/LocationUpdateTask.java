/*
 * Runnable that writes one location's latitude, longitude and layer into the activity's result
 * view, reached through the notifier's activity field.
 */
package test;

import com.taobao.mteam.blelocater.service.LocationData;

class LocationUpdateTask implements Runnable {

	private final LocationData data;
	private final LocationNotifier notifier;
	LocationUpdateTask(LocationNotifier notifier, LocationData data) {
		this.notifier = notifier;
		this.data = data;
	}
	@Override
	public void run() {
		this.notifier.activity.resultView.setText("lat:" + data.lat + " lon:" + data.lon + " layer:" + data.layer);
	}

}
