/*
 * Negative-button handler for the call confirmation dialog: its click does nothing, so the dialog
 * closes and no call is placed.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CallCancelListener2 implements DialogInterface.OnClickListener{
	final PhoneItemClickListener listener;

	CallCancelListener2(PhoneItemClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
