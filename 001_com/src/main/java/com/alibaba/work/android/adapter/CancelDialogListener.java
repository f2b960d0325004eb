/*
 * Negative-button handler for the delete confirmation dialog. It does nothing itself, because the
 * dialog dismisses on any button press.
 */
package com.alibaba.work.android.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	CancelDialogListener(DeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
