/*
 * Positive-button handler that dismisses its dialog first and then asks the publish activity to
 * clear the saved draft.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final WorkPublishPostActivity activity;

	ConfirmDialogListener(WorkPublishPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.clearDraft();
	}
}
