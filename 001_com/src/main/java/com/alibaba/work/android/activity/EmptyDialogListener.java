/*
 * Dialog button handler whose click does nothing, so the dialog just closes through the normal
 * AlertDialog button behaviour.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	
	final WorkSettingActivity activity;

	EmptyDialogListener(WorkSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
