/*
 * Dialog button handler that restores the saved draft into the publish activity and makes no
 * dismiss call of its own.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DialogCallbackListener implements DialogInterface.OnClickListener {

	final WorkPublishPostActivity activity;

	DialogCallbackListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restoreDraft();
	}
}
