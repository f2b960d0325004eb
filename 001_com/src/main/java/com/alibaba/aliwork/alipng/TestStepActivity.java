/*
 * Activity with no layout whose only behaviour is key handling: volume-down finishes it, volume-up
 * is consumed, and other keys get the default handling.
 */
package com.alibaba.aliwork.alipng;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class TestStepActivity extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			finish();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true; //取消按键
	}
	

	

}
