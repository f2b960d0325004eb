/*
 * Receives the result of a fans request for WorkShareFriendActivity and passes the UI work to
 * FriendFansSuccessTask, with the result, or to FriendFansFailureTask, through the activity's
 * handler.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class FriendFansCallback extends ResultHandler<ShareDomainResult> {
	
	final WorkShareFriendActivity	activity;


	FriendFansCallback(WorkShareFriendActivity fansActivity)
	{
		this.activity = fansActivity;
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		// The state goes back to 0 on both outcomes, even when there is no handler to post to.
		activity.fansRequestState = 0;
		if (activity.handler != null) {
			activity.handler.post(new FriendFansFailureTask(this));
		}
	}

	@Override
	public void onSuccess(ShareDomainResult result, Response response) {
		activity.fansRequestState = 0;
		if (activity.handler != null) {
			activity.handler.post(new FriendFansSuccessTask(this, result));
		}
	}

}
