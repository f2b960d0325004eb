/*
 * Shows or hides busStateList from a single ImageButton whose String tag holds the next action to
 * perform.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.ImageButton;

import com.alibaba.work.android.R;

class ToggleButtonClickListener implements View.OnClickListener {

	final BusMapActivity activity;

	ToggleButtonClickListener(BusMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImageButton btn = (ImageButton) v;
		String tag = (String) btn.getTag();
		// Tag hide makes the list invisible, shows the plus icon and sets the tag to display; tag
		// display does the reverse. Any other tag leaves everything unchanged.
		if (tag.equalsIgnoreCase("hide")) {
			activity.busStateList.setVisibility(View.INVISIBLE);
			btn.setBackgroundResource(R.drawable.plus_sign);
			btn.setTag("display");
		} else if (tag.equalsIgnoreCase("display")) {
			activity.busStateList.setVisibility(View.VISIBLE);
			btn.setBackgroundResource(R.drawable.minus_sign);
			btn.setTag("hide");
		}
	}
}
