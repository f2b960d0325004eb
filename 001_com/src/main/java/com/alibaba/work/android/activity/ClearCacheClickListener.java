/*
 * Asks for confirmation before clearing the cache by showing an info dialog with OK and Cancel
 * buttons, each wired to its own handler.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.work.android.R;

class ClearCacheClickListener implements View.OnClickListener {
	
	final WorkSettingActivity activity;

	ClearCacheClickListener(WorkSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.conform_clear_cache));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// Both button handlers receive this listener so that the confirm handler can reach the
		// activity through parent.activity.
		builder.setPositiveButton(R.string.add_ok, new ClearCacheConfirmListener(this));
		builder.setNegativeButton(R.string.add_cancel, new ClearCacheCancelListener(this));
		builder.create().show();
	}
}
