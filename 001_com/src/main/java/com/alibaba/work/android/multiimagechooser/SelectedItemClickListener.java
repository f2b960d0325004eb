package com.alibaba.work.android.multiimagechooser;

import android.view.View;
import android.widget.ToggleButton;

class SelectedItemClickListener implements View.OnClickListener {
	private final ToggleButton button;
	final PickerCallback owner;
	private final String path;

	SelectedItemClickListener(PickerCallback pickerCallback, ToggleButton paramToggleButton, String paramString) {
		this.owner = pickerCallback;
		this.button = paramToggleButton;
		this.path = paramString;
	}

	/**
	 * Tapping a selected thumbnail unchecks its grid toggle and drops it from the selection.
	 */
	public void onClick(View paramView) {
		this.button.setChecked(false);
		this.owner.activity.removeSelectedImage(this.path);
	}
}
