/*
 * Dismisses the first-use hint: hides it, re-enables and resets the list view, then stores false
 * under key_first in the pullrefresh preferences.
 */
package com.alibaba.work.android.widget.asr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
	final PullRefreshAsrListView listView;

	ResetClickListener(PullRefreshAsrListView view) {
		this.listView = view;
	}

	@Override
	public void onClick(View v) {
		listView.hintView.setVisibility(View.INVISIBLE);
		listView.setEnabled(true);
		listView.reset();
		SharedPreferences sp = listView.getContext().getSharedPreferences("pullrefresh", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("key_first", false);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

}
