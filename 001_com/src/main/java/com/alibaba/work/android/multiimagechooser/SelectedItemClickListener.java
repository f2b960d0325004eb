/*
 * Tapping a chosen thumbnail unchecks the grid's ToggleButton for that path and removes the path
 * from the activity's selection. The button and path are the ones captured when PickerCallback
 * added the thumbnail.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.View;
import android.widget.ToggleButton;

class SelectedItemClickListener implements View.OnClickListener {
	private final ToggleButton button;
	final PickerCallback owner;
	private final String path;

	SelectedItemClickListener(PickerCallback pickerCallback, ToggleButton button, String path) {
		this.owner = pickerCallback;
		this.button = button;
		this.path = path;
	}

	public void onClick(View v) {
		this.button.setChecked(false);
		this.owner.activity.removeSelectedImage(this.path);
	}
}
