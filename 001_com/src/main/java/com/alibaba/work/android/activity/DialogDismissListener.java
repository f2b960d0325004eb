/*
 * Handles a dialog button by dismissing the dialog; every button gets the same handling.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final AttachmentClickListener owner;

	DialogDismissListener(AttachmentClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
