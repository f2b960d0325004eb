/*
 * Applies UI changes to the call screen according to a message code. Code 1 resets the voice
 * control background, code 2 hides the small dialer and shows the person icon, and code 3 hides
 * the overlay controls and clears overlayVisible. Other codes are ignored.
 */
package com.alibaba.phone.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.work.android.R;

class ConnectUiHandler extends Handler {
	final ConnectActivity activity;

	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * creates it.
	 */
	ConnectUiHandler(final ConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			activity.voiceControlLayout.setBackgroundResource(R.drawable.phone_connect_dialer_bg);
			break;
		case 2:
			activity.smallDialerView.clearAnimation();
			activity.smallDialerView.setVisibility(View.GONE);
			activity.personIcon.setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.handlerContainer.clearAnimation();
			activity.handlerContainer.setVisibility(View.GONE);
			activity.switchCameraButton.setVisibility(View.GONE);
			activity.contactStatus.setVisibility(View.GONE);
			activity.overlayVisible = false;
			break;

		default:
			break;
		}
	}
}
