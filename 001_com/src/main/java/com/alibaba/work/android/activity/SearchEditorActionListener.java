/*
 * Runs a search when the keyboard's editor action fires on the search field, but only for trimmed
 * input of at least two characters.
 */
package com.alibaba.work.android.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final WorkSearchAcitivity activity;

	SearchEditorActionListener(WorkSearchAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String searchkey = activity.searchEdit.getText().toString().trim();
		// For example, " a " trims to length 1 and gets the error toast, and returning false
		// leaves the action to the default handling.
		if (searchkey.length() < 2) {
			ToastUtils.showToast(activity.getString(R.string.search_content_error));
			return false;
		} else {
			activity.search(searchkey);
			return true;
		}
	}
}
