/*
 * Positive-button handler for the call confirmation dialog that places a phone call to the number
 * captured at construction, through the list activity held by the click listener that built it.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class CallConfirmListener2 implements DialogInterface.OnClickListener {
	final PhoneItemClickListener listener;
	private final String phoneNumber ;
	
	CallConfirmListener2(PhoneItemClickListener listener, String number){
		this.listener = listener;
		phoneNumber = number;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Dashes are stripped first, so "12-34" dials as tel:1234.
		String number = phoneNumber.replace("-", "");
		// Any failure to start the call is logged.
		try{
			// ACTION_CALL dials straight away instead of opening the dialer; if the app lacks call
			// permission this throws, and the catch below logs it.
			Intent call = new Intent(Intent.ACTION_CALL);
			call.setData(Uri.parse("tel:" + number));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			listener.activity.startActivity(call);
		}
		catch(Exception e){
			Log.e("CallConfirmListener2", "Failed to start call", e);
		}
	}
}
