/*
 * Negative-button handler for the clear-cache confirmation that only dismisses the dialog and
 * leaves every cache and cookie untouched.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {

	final ClearCacheClickListener parent;
	
	ClearCacheCancelListener(ClearCacheClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
