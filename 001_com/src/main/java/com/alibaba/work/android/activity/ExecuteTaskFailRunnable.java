/*
 * Posted when the execute request fails. It shows the approve_task_execute_fail toast and then
 * calls the activity's restoreForm.
 */
package com.alibaba.work.android.activity;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class ExecuteTaskFailRunnable implements Runnable {

	final ExecuteTaskCallback callback;

	ExecuteTaskFailRunnable(ExecuteTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ToastUtils.showToast(callback.activity
                .getString(R.string.approve_task_execute_fail));
		callback.activity.restoreForm();
	}
}
