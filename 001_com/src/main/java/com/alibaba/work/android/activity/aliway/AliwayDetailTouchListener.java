/*
 * Touch listener for the detail screen that closes the bottom menu when it is open.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.MotionEvent;
import android.view.View;

class AliwayDetailTouchListener implements View.OnTouchListener {
	private final AliwayDetailActivity detailActivity;

	AliwayDetailTouchListener(AliwayDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = false;
		// 底部评分隐藏
		if (this.detailActivity.bottomMenu.getVisibility() == View.VISIBLE) {
			this.detailActivity.hideMenu();
			consume = true;
		}
		// Returning true consumes the touch that closed the menu, so the view underneath does not
		// act on it; when the menu is already hidden, the touch passes through.
		return consume;
	}
}
