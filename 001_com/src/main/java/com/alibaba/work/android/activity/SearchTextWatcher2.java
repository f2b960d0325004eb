/*
 * Reacts to each edit of the search field. A non-empty field shows the clear button, and an empty
 * one hides both that button and the user-result fragment. From two characters on, with a network,
 * it makes sure the user fragment exists and is shown in the fragment container, then starts a
 * UserSearchTask with the current text.
 */
package com.alibaba.work.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.work.android.R;
import com.alibaba.work.android.adapter.SearchUserAdapter;
import com.alibaba.work.android.utils.ConnectivityUtils;

class SearchTextWatcher2 implements TextWatcher {

	final WorkSearchAcitivity activity;

	SearchTextWatcher2(WorkSearchAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.searchEdit.getText().length() > 0) {
			activity.inputCancelButton.setVisibility(View.VISIBLE);
		} else {
			activity.inputCancelButton.setVisibility(View.GONE);
			if (activity.userFragment != null) {
				activity.getSupportFragmentManager().beginTransaction().hide(activity.userFragment).commit();
			}
		}
		// With one character, or offline, no user search starts; typing "ab" while online triggers
		// a search for "ab".
		if (activity.searchEdit.getText().length() >= 2 && ConnectivityUtils.isAnyNetworkConnected(activity)) {
			//search user
			if (activity.userFragment == null) {
				// The fragment is built once and kept on the activity, so later edits reuse it
				// with the same adapter over userItems.
				activity.userFragment = new ShowListFragment();
				activity.userFragment.setAdapter(new SearchUserAdapter(activity, activity.userItems));
				activity.userFragment.setCallback(activity.fragmentCallback);
				activity.userFragment.setOnItemClickListener(activity.hotItemClickListener);
			}
			// If no fragment sits in the container yet, the user fragment is added; otherwise it
			// is only shown again after an earlier hide.
			if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
				activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, activity.userFragment).commit();
			} else {
				activity.getSupportFragmentManager().beginTransaction().show(activity.userFragment).commit();
			}
			// A new task starts on every qualifying edit, so each keystroke past two characters
			// sends its own request.
			activity.new UserSearchTask(activity, R.string.about_info).execute(new String[]{activity.searchEdit.getText().toString()});
		}
	}
}
