/*
 * Renders each receiver entry as a row that shows its name and a head image loaded from the
 * entry's mail field.
 */
package com.alibaba.android.weekly.activity;

import android.content.Context;

import com.alibaba.android.weekly.adapter.BaseListAdapter;
import com.alibaba.android.weekly.adapter.ViewHolder;
import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.ImageUtils;

import java.util.List;

class ReceiverListAdapter extends
		BaseListAdapter<WeeklyRecevierListActivity.ReceiverEntry> {
	final WeeklyRecevierListActivity activity;

	ReceiverListAdapter(final WeeklyRecevierListActivity activity,
			final Context context, final List entries,
			final int layoutId) {
		super(context, entries, layoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(final ViewHolder holder,
			final WeeklyRecevierListActivity.ReceiverEntry receiverEntry) {
		holder.setText(R.id.tv_name, receiverEntry.name);
		// For people with a non-empty id, ReceiversUiUpdater stores a photo URL in mail.
		// Mail-group entries leave mail null.
		holder.loadImage(R.id.img_head,
				ImageUtils.normalizeUrlScheme(receiverEntry.mail));
	}
}
