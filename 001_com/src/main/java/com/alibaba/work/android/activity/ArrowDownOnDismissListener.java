/*
 * When the popup window this listener is attached to closes, it resets the activity's arrowImage
 * to the approve_arrow_down drawable.
 */
package com.alibaba.work.android.activity;

import android.widget.PopupWindow;

import com.alibaba.work.android.R;

class ArrowDownOnDismissListener implements PopupWindow.OnDismissListener {
	
	final ApproveTaskHomeActivity activity;
	
	ArrowDownOnDismissListener(ApproveTaskHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.arrowImage
				.setImageResource(R.drawable.approve_arrow_down);
	}
}
