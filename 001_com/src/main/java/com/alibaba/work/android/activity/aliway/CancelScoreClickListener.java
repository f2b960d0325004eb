/*
 * Dialog click handler that asks the server to cancel a score. It ignores which button was
 * pressed, builds the arguments with the access token from the security SDK, and sends them
 * through CreditApi with a CancelScoreCallback that keeps this listener and the post id.
 */
package com.alibaba.work.android.activity.aliway;

import android.content.DialogInterface;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.service.impl.CreditApi;
import com.alibaba.work.android.service.impl.ServiceLookup;

import java.util.HashMap;
import java.util.Map;

class CancelScoreClickListener implements DialogInterface.OnClickListener {
	final AliwayDetailActivity detailActivity;
	private final String postId;
	private final String threadId;

	CancelScoreClickListener(AliwayDetailActivity detailActivity, String postId, String threadId) {
		this.detailActivity = detailActivity;
		this.postId = postId;
		this.threadId = threadId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("token", AlilangSDK.getAccessToken());
		// A post id of "0" targets the whole thread, so tid is sent instead of pid.
		if (postId.equals("0")) {
			args.put("tid", threadId);
		} else {
			args.put("pid", postId);
		}
		CreditApi creditApi = ServiceLookup.resolveService(CreditApi.class);
		creditApi.cancelCredit(args, new CancelScoreCallback(this, postId));
	}
}
