/*
 * Handles a settings click by asking UpdateChecker for a version check when any network is
 * connected, or by showing the network-failure toast when none is.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.UpdateChecker;

class CheckUpdateClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	CheckUpdateClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The update request is only built when a connection exists, so an offline tap never
		// reaches UpdateChecker.
		if (ConnectivityUtils.isAnyNetworkConnected(activity)) {
			(new UpdateChecker(activity)).requestVersionCheck(true);
		} else {
			ToastUtils.showToast(activity.getResources().getString(R.string.network_fail));
		}
	}
}
