/*
 * Dialog button handler that asks the server to remove the post shown in the details activity,
 * sending its postId and letting DeletePostCallback handle the reply.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import com.alibaba.aliwork.api.PostApi;

import java.util.HashMap;
import java.util.Map;

class DeletePostListener implements DialogInterface.OnClickListener {
	final WorkPostDetailsActivity activity;

	DeletePostListener(WorkPostDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The map is raw-typed; postId is its only key.
		Map params = new HashMap<String, String>();
		params.put("postId", activity.postId);
		
		PostApi.removePost(params, new DeletePostCallback(this));

	}
}
