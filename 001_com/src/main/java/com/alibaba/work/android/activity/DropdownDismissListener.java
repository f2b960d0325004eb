/*
 * When the popup this listener is attached to closes, it resets typeChangeView to
 * approve_arrow_down. This is the counterpart of the up arrow that DropdownToggleClickListener
 * sets on opening.
 */
package com.alibaba.work.android.activity;

import android.widget.PopupWindow;

import com.alibaba.work.android.R;

class DropdownDismissListener implements PopupWindow.OnDismissListener {

	final BusMainActivity activity;

	DropdownDismissListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.typeChangeView.setImageResource(R.drawable.approve_arrow_down);
	}
}
