/*
 * Singleton listener that feeds magnetometer and gyroscope readings into LocalLocation's native
 * angle filter and caches the latest gravity vector for heading queries. Init must supply a
 * Context before StartSensor. StartSensor registers the three sensors only when each one is
 * present on the device. Gyro and mag events are passed on with times in milliseconds since
 * StartSensor. GetAngle combines the cached gravity with the filter state, and StopSensor
 * unregisters everything and stops the filter.
 */
package com.taobao.mteam.localoc;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Date;

public class GyroMatSensor implements SensorEventListener {

	private GyroMatSensor() {

	}

	private static GyroMatSensor sensor_ = null;

	public static synchronized GyroMatSensor getInstance() {
		if (sensor_ == null) {
			sensor_ = new GyroMatSensor();
		}
		return sensor_;
	}

	private Context context_ = null;

	public void Init(Context context) {
		context_ = context;
	}

	/**
	 * Latest gravity x, y, z; these stay zero until the first gravity event arrives, and GetAngle
	 * reads them.
	 */
	float[] gra_datas_ = new float[3];
	private long start_timeInMillis;
	private boolean is_enable_ = false;

	public void StartSensor() {
		if (is_enable_)
			return;
		if (context_ != null) {
			start_timeInMillis = new Date().getTime();
			SensorManager sensorManager = (SensorManager) context_
					.getSystemService(Context.SENSOR_SERVICE);
			Sensor mag_sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor gyro_sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			Sensor gra_sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_GRAVITY);

			if (mag_sensor == null || gyro_sensor == null
					|| gra_sensor == null) {
				is_enable_ = false;
			} else {
				is_enable_ = true;
			}

			if (!is_enable_)
				return;

			// The native filter is started before the listeners are registered, so the first gyro
			// and mag events find it running.
			LocalLocation.getInstance().nativeStartAngleFilterSquare();

			sensorManager.registerListener(this, mag_sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, gyro_sensor,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, gra_sensor,
					SensorManager.SENSOR_DELAY_NORMAL);

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void StopSensor() {
		if (context_ != null) {
			SensorManager sensorManager = (SensorManager) context_
					.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			LocalLocation.getInstance().nativeStopAngleFilterSquare();
			is_enable_ = false;
		}
	}

	/**
	 * Returns 0.0 while disabled, which includes a device that lacks any of the three sensors and
	 * any call before StartSensor.
	 */
	public double GetAngle() {
		if (!is_enable_)
			return 0.0;
		return LocalLocation
				.getInstance()
				.nativeGetCurrentAngleFilterSquare(gra_datas_[0], gra_datas_[1],
						gra_datas_[2]);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_GYROSCOPE: {
			// convert the event timestamp (nanoseconds since boot) to wall-clock milliseconds
			long curTimeMillis = new Date().getTime() + (event.timestamp - System.nanoTime()) / 1000000L;
			// Times are relative to start_timeInMillis; for example, an event 250 ms after
			// StartSensor is sent as 250.
			LocalLocation.getInstance().nativeUpdateGyro(
					curTimeMillis - start_timeInMillis, event.values[0],
					event.values[1], event.values[2]);

		}
			break;
		case Sensor.TYPE_MAGNETIC_FIELD: {
			long curTimeMillis = new Date().getTime()+ (event.timestamp - System.nanoTime()) / 1000000L;
			LocalLocation.getInstance().nativeUpdateMag(
					curTimeMillis - start_timeInMillis, event.values[0],
					event.values[1], event.values[2]);
		}
			break;
		// Gravity is only cached here; it reaches native code when GetAngle is called.
		case Sensor.TYPE_GRAVITY:
			gra_datas_[0] = event.values[0];
			gra_datas_[1] = event.values[1];
			gra_datas_[2] = event.values[2];
			break;
		default:

			break;
		}
	}

}
