/*
 * Reacts to three weekly broadcasts by moving the activity's pager to a tab and refreshing the
 * list fragments held in static fields of WeeklyActivity. The to-me and from-me actions refresh
 * all three fragments, while the draft action refreshes only the draft one. Any other action does
 * nothing.
 */
package com.alibaba.android.weekly.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class WeeklyTabSwitchReceiver extends BroadcastReceiver {
	final WeeklyActivity activity;

	WeeklyTabSwitchReceiver(final WeeklyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent.getAction().equals("com.android.weekly.toMe")) {
			// setCurrentItem is skipped when the pager is already on the target page, here page 0.
			if (activity.currentPage != 0) {
				activity.pager.setCurrentItem(0);

			}
			// Each refresh is null-checked because any of the static fragment fields may be null
			// when the broadcast arrives.
			if (WeeklyActivity.receiveFragment != null) {
				WeeklyActivity.receiveFragment.refresh();
			}
			if (WeeklyActivity.sendFragment != null) {
				WeeklyActivity.sendFragment.refresh();
			}
			if (WeeklyActivity.draftFragment != null) {
				WeeklyActivity.draftFragment.refresh();
			}
		} else if (intent.getAction().equals(
				"com.android.weekly.fromMe")) {
			if (activity.currentPage != 1) {
				activity.pager.setCurrentItem(1);
			}

			// Switching to the from-me tab clears every key in the weeklyTemp preferences. commit
			// writes synchronously, so the clear is done before the refreshes run.
			SharedPreferences preferences = context.getSharedPreferences(
					"weeklyTemp",
					Context.MODE_PRIVATE);
			preferences.edit().clear().commit();

			if (WeeklyActivity.receiveFragment != null) {
				WeeklyActivity.receiveFragment.refresh();
			}
			if (WeeklyActivity.sendFragment != null) {
				WeeklyActivity.sendFragment.refresh();
			}
			if (WeeklyActivity.draftFragment != null) {
				WeeklyActivity.draftFragment.refresh();
			}
		} else if (intent.getAction().equals("com.android.weekly.draft")) {
			if (activity.currentPage != 2) {
				activity.pager.setCurrentItem(2);

			}
			if (WeeklyActivity.draftFragment != null) {
				WeeklyActivity.draftFragment.refresh();
			}
		}
	}
}
