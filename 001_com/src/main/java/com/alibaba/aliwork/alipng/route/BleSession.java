/*
 * A Handler that stops dispatching and handling every message once mute() is called; nothing
 * clears the flag afterwards.
 */
package com.alibaba.aliwork.alipng.route;

import android.os.Handler;
import android.os.Message;

public class BleSession extends Handler {

	private boolean muted = false;
	
	@Override
	public void dispatchMessage(Message msg) {
		if (!muted) {
			super.dispatchMessage(msg);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!muted) {
			super.handleMessage(msg);	
		}
	}
	
	// 屏蔽后不再分发任何消息
	public void mute() {
		muted = true;
	}
}
