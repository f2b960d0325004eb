/*
 * Returns the typed content to the caller instead of publishing: it hides the keyboard, sets
 * RESULT_OK with the text under "content", and finishes the activity.
 */
package com.alibaba.work.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class SubmitResultClickListener implements View.OnClickListener {

	final WorkPublishPostActivity activity;

	SubmitResultClickListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AndTools.hideKeyboard(activity, activity.contentEdit);
		// The intent only carries the extra back as result data, because setResult never starts
		// the class it names.
		Intent intent = new Intent(activity, WorkShareFragment.class);
		intent.putExtra("content", activity.contentEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
