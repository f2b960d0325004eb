/*
 * Records the spinner choice on the activity reached through holder by storing the code of the
 * chosen typeItems entry in selectedName.
 */
package com.alibaba.work.android.activity;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final PublishSpinnerSelectListener holder;

	SpinnerSelectListener(PublishSpinnerSelectListener holder) {
		this.holder = holder;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg2 is the selected position and must be a valid index into typeItems.
		this.holder.activity.selectedName = this.holder.activity.typeItems
				.get(arg2).code;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
