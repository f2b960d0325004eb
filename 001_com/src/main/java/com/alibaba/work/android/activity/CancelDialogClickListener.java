/*
 * Handles a dialog button in BusMainActivity. It sets autoSwitch to false, clears the dialogShown
 * flag and then dismisses the dialog.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final BusMainActivity activity;

	CancelDialogClickListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.autoSwitch = false;
		activity.dialogShown = false;
		dialog.dismiss();
	}
}
