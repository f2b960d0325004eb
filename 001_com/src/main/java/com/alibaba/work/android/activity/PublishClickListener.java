/*
 * Checks the post before publishing it. If there is no voice clip, no picture path, no photo URI
 * path and only whitespace text, it shows a "please enter content" toast. Otherwise it shows the
 * progress dialog, starts a PublishTask and turns off the publish button.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.Random;

class PublishClickListener implements View.OnClickListener {

	final WorkPublishPostActivity activity;

	PublishClickListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 根据声音控件是否显示判断是否有声音
		boolean noVoice = activity.voiceFileLayout.getVisibility() == View.GONE;
		// Every condition must hold for the empty case, so any one of text, pictures, photo or
		// voice is enough to publish; for example, text "  " with one picture path goes ahead.
		if (noVoice && activity.picPaths.size() == 0 && activity.contentEdit.getText().toString().trim().length() == 0
				&& (activity.photoUri == null || activity.photoUri.getPath() == null || activity.photoUri.getPath().length() == 0)
				&& (activity.contentEdit.getText().toString() == null || activity.contentEdit.getText().toString().trim().length() == 0)) {
			ToastUtils.showToast("亲,请输入分享内容");
		} else {
			// The progress dialog is optional, so when it is null the task still starts, just
			// without a visible progress message.
			if (activity.progressDialog != null) {
				activity.progressDialog.setMessage(activity.getString(R.string.posting_msg));
				activity.progressDialog.setCancelable(false);
				activity.progressDialog.show();
			}
			int requestId = new Random().nextInt();
			activity.new PublishTask(requestId).execute(new String[0]);
			// Clickability is turned off right after the task starts, so repeated taps cannot
			// start more tasks.
			activity.publishButton.setClickable(false);
		}
	}
}
