package com.alibaba.aliwork.alipng.widget;

import android.content.DialogInterface;

/**
 * Button handler that only closes the dialog it was clicked in.
 */
class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
