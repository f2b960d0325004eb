/*
 * Receives the result of the approval-group request for ApproveTaskHomeActivity and hands the UI
 * work to the activity's handler. On success it replaces the activity's groups with the returned
 * entities when content is present, then posts ApproveGroupSuccessRunnable. On failure it posts
 * ApproveGroupFailRunnable, which reaches the activity through this callback.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupDomain;
import com.alibaba.aliwork.framework.domains.approvegroup.ApproveGroupDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class ApproveGroupCallback extends ResultHandler<ApproveGroupDomainResult> {
	
	final ApproveTaskHomeActivity activity;
	
	ApproveGroupCallback(ApproveTaskHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Request request, IOException exception) {
		if (activity.handler != null) {
			activity.handler.post(new ApproveGroupFailRunnable(this));
		}
	}

	@Override
	public void onSuccess(ApproveGroupDomainResult content, Response response) {
		ApproveGroupDomain domain = content.getContent();
		if (null != domain) {
			// Clearing and refilling the existing list keeps the same groups object rather than
			// assigning a new one.
			activity.groups.clear();
			activity.groups.addAll(domain.getEntities());
		}
		
		activity.handler.post(new ApproveGroupSuccessRunnable(this));
	}
}
