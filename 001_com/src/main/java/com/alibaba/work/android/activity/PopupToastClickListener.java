/*
 * Shows a short toast telling the user that tapping outside the photo popup closes it; the click
 * itself leaves the window open.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.Toast;

class PopupToastClickListener implements View.OnClickListener {
	
	final WorkSelecsPhotoPopupWindow activity;

	PopupToastClickListener(WorkSelecsPhotoPopupWindow activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity.getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
	}
}
