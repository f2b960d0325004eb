/*
 * Opens the publish screen as a feedback form, passing a fixed groupId and a thank-you tip as
 * extras, and starts it for a result with request code 1.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	FeedbackClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WorkPublishPostActivity.class);
		intent.putExtra("groupId", "647901");
		intent.putExtra("tip", "谢谢您的反馈哦.");
		activity.startActivityForResult(intent, 1);
	}
}
