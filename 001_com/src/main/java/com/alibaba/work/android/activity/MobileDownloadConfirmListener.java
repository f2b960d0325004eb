package com.alibaba.work.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "是" on the mobile-network warning: opens the attachment address in an external viewer, as the
 * Wi-Fi branch does without asking.
 */
class MobileDownloadConfirmListener implements DialogInterface.OnClickListener {

	final AttachmentClickListener owner;
	private final String address;

	MobileDownloadConfirmListener(AttachmentClickListener owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(address));
		owner.activity.startActivity(intent);
	}
}
