/*
 * Closes the post details screen. When the activity has marked its result changed, it first sends
 * a local broadcast with the post's updated counts, so a receiver on the modify action can refresh
 * that list row.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class PostDetailsBackListener implements View.OnClickListener {
	final WorkPostDetailsActivity activity;

	PostDetailsBackListener(WorkPostDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.resultChanged) {
			Intent intent = new Intent(
					"com.alibaba.work.android.activity.WorkShareMessageFragment.modify");
			intent.putExtra("type", "update");
			intent.putExtra("position", activity.position);
			intent.putExtra("msg_type", activity.msgType);

			// Any exception while reading the counts is swallowed, for example when post is null.
			// The broadcast still goes out with type, position, msg_type and any count extras
			// added before the failure.
			try {
				intent.putExtra("commentNum",
						activity.post.getCommentCount());
				intent.putExtra("forwardNum",
						activity.post.getForwardingCount());
				intent.putExtra("supportNum", activity.post.getSingCount());
			} catch (Exception e) {
			}
			LocalBroadcastManager.getInstance(activity.context).sendBroadcast(
					intent);
		}
		activity.finish();
	}
}
