/*
 * Posted when the task-list request fails. It calls the activity's onLoadFinished, then shows the
 * approve_task_list_fail toast, leaving tasks as they were.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class ApproveTaskListFailRunnable implements Runnable {
	
	final ApproveTaskListCallback callback;
	
	ApproveTaskListFailRunnable(ApproveTaskListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.onLoadFinished();
		ToastUtils.showToast(callback.activity
				.getString(R.string.approve_task_list_fail));
	}
}
