/*
 * Toggles areaPopup from the clicked view. A popup that is showing is dismissed; otherwise it is
 * shown below the view and the arrow turns up.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.R;

class DropdownToggleClickListener implements View.OnClickListener {

	final BusMainActivity activity;

	DropdownToggleClickListener(BusMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.areaPopup.isShowing()) {
			activity.areaPopup.dismiss();
		} else {
			// Shifts the popup right by half its width; for example, a width of 300 px gives 150
			// px.
			int xOffset = activity.areaPopup.getWidth() / 2;
			activity.areaPopup.showAsDropDown(v, xOffset, 0);
			activity.typeChangeView.setImageResource(R.drawable.approve_arrow_up);
		}
	}
}
