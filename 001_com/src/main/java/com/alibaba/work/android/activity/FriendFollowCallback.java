/*
 * Receives the result of a follows request for WorkShareFriendActivity and posts
 * FriendFollowSuccessTask, with the result, or FriendFollowFailureTask to the activity's handler.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.sharefriend.ShareDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class FriendFollowCallback extends ResultHandler<ShareDomainResult> 
{
	final WorkShareFriendActivity	activity;

	FriendFollowCallback(WorkShareFriendActivity followActivity)
	{
		this.activity = followActivity;
	}

	@Override
	public void onFailure(Request request, IOException exception)
	{
		// followsRequestState is reset to 0 on both outcomes, before the handler check, so it is
		// cleared even when nothing is posted.
		activity.followsRequestState = 0;
		if (activity.handler != null) {
			activity.handler.post(new FriendFollowFailureTask(this));
		}
		
	}

	@Override
	public void onSuccess(ShareDomainResult result, Response response)
	{
		activity.followsRequestState = 0;
		if (activity.handler != null) {
			activity.handler.post(new FriendFollowSuccessTask(this, result));
		}
	}

}
