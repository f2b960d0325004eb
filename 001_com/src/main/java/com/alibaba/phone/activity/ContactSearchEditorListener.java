/*
 * Runs a contact search when the keyboard's search action fires, unless no network is connected.
 * In that case it shows the network error toast and neither searches nor hides the keyboard.
 */
package com.alibaba.phone.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AndroidUtils;
import com.alibaba.work.android.utils.ConnectivityUtils;
import com.alibaba.work.android.utils.ToastUtils;

class ContactSearchEditorListener implements TextView.OnEditorActionListener {
	final PhoneContactSearchActivity activity;

	ContactSearchEditorListener(final PhoneContactSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (!ConnectivityUtils.isAnyNetworkConnected(activity.context)) {
				ToastUtils.showToast(activity.getString(R.string.network_error));
				// Returning true consumes the action even when offline, so the keyboard does not
				// apply its own default for it.
				return true;
			}
			activity.search();
			AndroidUtils.hideSoftInput(activity, v);
			return true;
		}
		// Any action other than search is left to the default editor handling.
		return false;
	}
}
