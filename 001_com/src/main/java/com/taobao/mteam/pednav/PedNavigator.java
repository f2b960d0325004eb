/*
 * Turns phone sensor events into a step count and a heading. start registers for accelerometer,
 * magnetic, gravity and, when present, pressure events, and stop unregisters them. Each
 * accelerometer sample has gravity removed using the last rotation matrix and is passed to
 * StepNumber, and the listener gets one callback per new step. Magnetic samples rebuild the
 * rotation matrix and azimuth from the latest gravity vector. That vector comes from the gravity
 * sensor, or from the raw accelerometer when there is none.
 */
package com.taobao.mteam.pednav;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.mteam.localoc.GyroMatSensor;

import java.util.Date;

public class PedNavigator implements SensorEventListener{
	
	public int delta_mat_x = 0;
	public int delta_mat_y = 0;
	public int delta_mat_z = 0;
	/**
	 * Holds the 4x4 matrix that getRotationMatrix writes. Until the first magnetic event it is all
	 * zeros, so CalLineAcc subtracts nothing.
	 */
	float[] rotationMatrix = new float[16];
	private float GRAVITY_EARTH = SensorManager.GRAVITY_EARTH;
	private float mZRotation = 0;

	// Sensors
	private boolean mIsPressureAvailable = false;
	// Pressure value
	private float mCurrentPressure;
	public interface PedNavigatorListener{
		public void onLocationChanged(float distance, float speed,float distance_max, float speed_max, double mStepThreshold);
	}
	private long start_timeInMillis;
	private Context mContext;
	private StepNumber step_number_ = new StepNumber();
	//Sensor datas
	private float mat_datas_[] = new float[3];
	private float acc_datas_[] = new float[3];
	private float gyro_datas_[] = new float[3];
	private float gra_datas_[] = new float[3];
	private boolean enable_mat_filter_ = false;
	private boolean enable_gravity_ = false;
	private PedNavigatorListener mPedNavigatorListener;

	public PedNavigator(final Context context, final PedNavigatorListener listener){
		mContext = context;
		mPedNavigatorListener = listener;
	}
	
	public void EnableMatFilter(boolean enable){
		enable_mat_filter_ = enable;
	}
	
	public boolean IsMatFilterEnable(){
		return enable_mat_filter_;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType())
		{
		// Step detection runs before the gravity fallback below, so it uses the rotation matrix
		// built from earlier samples.
		case Sensor.TYPE_ACCELEROMETER:					//加速度传感器
			synchronized (this) {
				acc_datas_[0]=event.values[0];
				acc_datas_[1]=event.values[1];
				acc_datas_[2]=event.values[2];
			}
			UpdateStep( CalLineAcc(event.values) );
			// With no gravity sensor, the raw accelerometer reading serves as the gravity vector
			// for getRotationMatrix.
			if(!enable_gravity_){
				gra_datas_[0]= event.values[0];
				gra_datas_[1]= event.values[1];
				gra_datas_[2]= event.values[2];
			}
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			float [] tmp1=new float[3];
			float [] tmp2=new float[3];
			float [] tmp3=new float[3];
			float [] tmp4=new float[3];
			
			synchronized (this) {
				// The public delta_mat offsets are added to each magnetic axis before the
				// orientation is computed.
				mat_datas_[0]= delta_mat_x+event.values[0];
				mat_datas_[1]= delta_mat_y+event.values[1];
				mat_datas_[2]= delta_mat_z+event.values[2];
				for(int i=0;i<tmp1.length;i++){
					tmp1[i]=mat_datas_[i];
					tmp2[i]=gyro_datas_[i];
					tmp3[i]=acc_datas_[i];
					tmp4[i]=gra_datas_[i];
				}
				calculateOrientation();
			}
			break;
		case Sensor.TYPE_GRAVITY:
			gra_datas_[0]= event.values[0];
			gra_datas_[1]= event.values[1];
			gra_datas_[2]= event.values[2];
			break;
		case Sensor.TYPE_PRESSURE:
			processPressure(event);// 处理压力传感器数据
			break;
		}
		
	}
	
	
	/**
	 * This is called only from the magnetic case, while holding the lock. getOrientation puts the
	 * azimuth in radians into values[0], and that becomes mZRotation.
	 */
	public void calculateOrientation() {
        float[] values = new float[3];
        
        SensorManager.getRotationMatrix(rotationMatrix, null, gra_datas_,
        		mat_datas_);
        SensorManager.getOrientation(rotationMatrix , values);
        mZRotation = values[0];
    }
	
	private void processPressure(SensorEvent event) {

		if (event != null) {
			mCurrentPressure = event.values[0];
		}

	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
  /**
   * Converts radians to degrees using 3.14 and truncates toward zero, so an azimuth of π gives
   * about 180.09 and returns 180.
   */
  public int getZRotation() {
    	if(enable_mat_filter_)
    		return  (int)((GyroMatSensor.getInstance().GetAngle()*180.0)/3.14);
    	else
    		return (int)((mZRotation * 180.0f) / 3.14);
   }
  
  /**计算去除重力后的加速度*/
	private float [] CalLineAcc(final float[] values){
			float [] result=new float[3];
			result[0]=values[0]-rotationMatrix[8]*GRAVITY_EARTH;
			result[1]=values[1]-rotationMatrix[9]*GRAVITY_EARTH;
			result[2]=values[2]-rotationMatrix[10]*GRAVITY_EARTH;
			return result;
	}
	
	public void start() {
		//初始化Z轴旋转角度为0,此角度表示从方向传感器初始方向到手机当前方向的旋转角度, 顺时针增大
		mZRotation = 0;

		start_timeInMillis = new Date().getTime();
		// 加速度传感器
		SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		// 磁场传感器
        Sensor magSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sm.registerListener(this,magSensor,SensorManager.SENSOR_DELAY_NORMAL);
        // Gravity sensor
        sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
        sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Fallback mode is chosen by whether a gravity sensor exists, and that choice governs the
        // accelerometer case in onSensorChanged.
        if (sensor==null)
        {//如果没有重力传感器则用加速度传感器代替
        	enable_gravity_ = false;
        }else{
        	enable_gravity_ = true;
        }
        // Here the filter can only be switched off. To have it on, EnableMatFilter(true) must be
        // called before start, and it needs both magnetic and gravity sensors.
        if(magSensor== null ||
        		sensor==null){
        	enable_mat_filter_ = false;
        }
        if(enable_mat_filter_){
			//陀螺仪滤波器开启
			GyroMatSensor.getInstance().Init(mContext);
			GyroMatSensor.getInstance().StartSensor();
        }
        //气压传感器
        sensor = sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // mIsPressureAvailable is never cleared, so after one start that finds a barometer it
        // stays true.
        if (sensor != null) {
			mIsPressureAvailable = true;
			sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	
	public void stop() {
		SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		sm.unregisterListener(this);
		// This checks the flag as it is now, so changing EnableMatFilter between start and stop
		// decides whether StopSensor runs.
		if(enable_mat_filter_){
			//陀螺仪滤波器结束
			GyroMatSensor.getInstance().StopSensor();
		}
	}

	public boolean isPressureAvailable() {
		return mIsPressureAvailable ;
	}

	public float getPressure() {
		return mCurrentPressure;
	}

	private void UpdateStep(float [] deltaLineAcc)
	{
		// The listener is called step_num minus last_num times, with zero distance and speed. For
		// example, a count that goes from 3 to 5 gives two callbacks.
		int last_num = step_number_.GetStepNumber();
		step_number_.UpdateValues(deltaLineAcc);
		int step_num =  step_number_.GetStepNumber();
		if(mPedNavigatorListener != null){
			// one callback per newly counted step
			for(int i=last_num;i<step_num;i++){
				mPedNavigatorListener.onLocationChanged(0,0,0,0,mZRotation * 180.0f / 3.14);
				System.out.println("UpdateStep"+" num = "+last_num);
			}
		}
	}
		
}
