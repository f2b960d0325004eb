/*
 * Passes each debounced query from the search box on to WeeklyUserPickerActivity.searchUsers as a
 * plain string.
 */
package com.alibaba.android.weekly.activity;

class SearchQueryListener
		implements WeeklyUserPickerActivity.QueryListener {
	final WeeklyUserPickerActivity activity;

	@Override
	public void onQueryChanged(final CharSequence query) {
		activity.searchUsers(query.toString());
	}

	SearchQueryListener(final WeeklyUserPickerActivity activity) {
		this.activity = activity;
	}
}
