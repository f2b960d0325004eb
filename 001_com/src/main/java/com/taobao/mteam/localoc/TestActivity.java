/*
 * Debug screen whose click handler sets LocalLocation's storage path, then after five seconds runs
 * one calcLocation on a fixed scan string for layer 60 and discards the result.
 */
package com.taobao.mteam.localoc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.work.android.R;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

	}

	public void onDebugClicked(View v) {

		LocalLocation.getInstance().init(this);

		Handler hand = new Handler();

		Runnable run = new Runnable() {
			@Override
			public void run() {
				String bits = "D03972CD7610#-73$7C669D8F80A4#-88$7C669D8B8A97#-87";
				LocalLocation.getInstance().calcLocation(bits, 60);
			}
		};
		
		hand.postDelayed(run, 5000);

	}

}
