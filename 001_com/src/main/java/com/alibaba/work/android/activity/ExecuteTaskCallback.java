/*
 * Receives the response to an approval action submitted from ApproveTaskExecuteActivity and moves
 * the handling onto the activity's handler. On success it posts ExecuteTaskResultRunnable with
 * both the inner BooleanResult and the whole response, because the failure toast reads error
 * fields from the outer result. A network failure posts ExecuteTaskFailRunnable.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.ExecuteTaskDomainResult;
import com.alibaba.aliwork.framework.domains.approvetaskdetail.BooleanResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ExecuteTaskCallback extends
		ResultHandler<ExecuteTaskDomainResult> {

	final ApproveTaskExecuteActivity activity;

	ExecuteTaskCallback(ApproveTaskExecuteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ExecuteTaskDomainResult content, Response response) {
		BooleanResult result = content.getContent();
		if (activity.handler != null) {
			activity.handler.post(new ExecuteTaskResultRunnable(this, result, content));
		}
	}
	
	@Override
	public void onFailure(Request request, IOException exception) {
		if (activity.handler != null) {
			activity.handler.post(new ExecuteTaskFailRunnable(this));
		}
	}
}
