/*
 * Shows a running step count and the latest angle that PedNavigator reports. The navigator is
 * created with this activity as both its context and its listener, is started in onResume and
 * stopped in onPause, so callbacks arrive only while the activity is in the foreground.
 */
package com.taobao.mteam.pednav;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.work.android.R;

public class MyActivity extends Activity implements PedNavigator.PedNavigatorListener {
	
	//显示步数计算值
	private TextView mCountView;
	private int mCount = 0;
	
	//显示阈值
	private TextView mThresholdView;
	
	private PedNavigator mPedNavigator;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
		mCountView = (TextView) findViewById(R.id.count);
		mThresholdView = (TextView) findViewById(R.id.threshold);
		mPedNavigator = new PedNavigator(this, this);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		//启动传感器检测, 只需要在activity的onResume中启动即可
		mPedNavigator.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//关闭传感器检测
		mPedNavigator.stop();
	}

	@Override
	public void onLocationChanged(float distance, float speed, float distance_max, float speed_max,double mStepThreshold) {
		// PedNavigator calls this once for each newly counted step. The last argument is the
		// heading in degrees (mZRotation * 180 / 3.14), not a threshold.
		mCount++;
		mCountView.setText(mCount + "");
		mThresholdView.setText(mStepThreshold + "");
	}
}
