/*
 * Runs on the activity's handler after the group request fails and shows a toast with the
 * approve_task_list_fail string, read through the callback's activity.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class ApproveGroupFailRunnable implements Runnable {
	
	final ApproveGroupCallback callback;
	
	ApproveGroupFailRunnable(ApproveGroupCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		ToastUtils.showToast(callback.activity
				.getString(R.string.approve_task_list_fail));
	}
}
