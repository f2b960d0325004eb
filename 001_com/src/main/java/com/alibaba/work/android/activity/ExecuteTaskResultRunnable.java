/*
 * Decides the outcome of an approval action on the UI thread. It first calls restoreForm. A result
 * string of "true", or error code 1109, counts as success: the activity finishes, a toast appears
 * and the task home opens. Anything else, including a null inner result, goes to showFailure.
 */
package com.alibaba.work.android.activity;

import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.ExecuteTaskDomainResult;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.BooleanResult;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;
import com.alibaba.work.android.utils.common.StringUtils2;

class ExecuteTaskResultRunnable implements Runnable {

	final ExecuteTaskCallback callback;

	private final BooleanResult result;
	private final ExecuteTaskDomainResult domainResult;

	ExecuteTaskResultRunnable(ExecuteTaskCallback callback, BooleanResult result,
			ExecuteTaskDomainResult domainResult) {
		this.callback = callback;
		this.result = result;
		this.domainResult = domainResult;
	}

	@Override
	public void run() {
		callback.activity.restoreForm();
		if (result != null) {
			// Calling equals on the literal also handles a null result string, which is then
			// treated as not true.
			if ("true".equals(result.getResult())) {
				callback.activity.finish();
				ToastUtils.showToast(callback.activity.getString(R.string.approve_task_execute_ok));

                callback.activity.openTaskHome();
			} else {
				if(StringUtils2.isNotBlank(result.getErrorCode()) && result.getErrorCode().equals("1109")){
                    // 错误码为1109时也按成功处理
                    callback.activity.finish();
                    // In this case the toast shows the result's own error message rather than the
                    // approve_task_execute_ok string.
                    ToastUtils.showToast(result.getErrorMessage());

                    callback.activity.openTaskHome();
                }else{
                    showFailure(domainResult);
                }
			}
		} else {
			showFailure(domainResult);
		}
	}

	/**
	 * Shows the generic execute-fail string, unless the outer error code is MA_100001 and an error
	 * message is present; then that message is shown instead.
	 */
	private void showFailure(ExecuteTaskDomainResult result) {
		String message = callback.activity.getString(R.string.approve_task_execute_fail);
		if ("MA_100001".equals(result.getErrorCode()) && !TextUtils.isEmpty(result.getErrorMsg())) {
			message = result.getErrorMsg();
		}
		ToastUtils.showToast(message);
	}
}
