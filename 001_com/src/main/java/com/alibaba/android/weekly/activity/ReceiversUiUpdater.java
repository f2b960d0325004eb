/*
 * Turns a receivers response into ReceiverEntry rows for the receiver list screen. People come
 * first and mail groups follow; each is appended to the activity's receivers list, and the adapter
 * is refreshed once at the end. ReceiversLoadCallback posts it through runOnUiThread, so the list
 * and the adapter change on the UI thread.
 */
package com.alibaba.android.weekly.activity;

import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomain;
import com.alibaba.aliwork.framework.domains.report.WeeklyReceiversDomainResult;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverMailGroupMode;
import com.alibaba.aliwork.framework.domains.weekly.model.ReceiverUserMode;
import com.alibaba.work.android.define.ServerConfig;

import java.util.List;

class ReceiversUiUpdater implements Runnable {
	final ReceiversLoadCallback owner;

	@Override
	public void run() {
		final WeeklyReceiversDomain domain = result.getContent();
		final List<ReceiverUserMode> users = domain.getUsers();
		final List<ReceiverMailGroupMode> mailGroups = domain.getMailGroups();

		if (users != null) {
			for (final ReceiverUserMode mode : users) {
				// ReceiverEntry is an inner class of the activity, hence the owner.activity.new
				// form.
				final WeeklyRecevierListActivity.ReceiverEntry entry = owner.activity.new ReceiverEntry();
				entry.name = mode.getPrintName();
				entry.group = mode.getId();
				if (!TextUtils.isEmpty(entry.group)) {
					// A photo URL is built only for a non-empty id. For example, id 1234 gives
					// photoUrl + "/1234.50x50.jpg"; otherwise mail stays null.
					entry.mail = ServerConfig.photoUrl + "/" + entry.group + ".50x50.jpg";
				}
				owner.activity.receivers.add(entry);
			}
		}
		if (mailGroups != null) {
			for (final ReceiverMailGroupMode group : mailGroups) {
				final WeeklyRecevierListActivity.ReceiverEntry mail = owner.activity.new ReceiverEntry();
				mail.name = group.getDisplayName();
				// Mail groups store their alias in group and set no mail.
				mail.group = group.getDisplayAlias();
				owner.activity.receivers.add(mail);
			}
		}
		// Entries are appended after any existing ones, and the adapter is told only once, after
		// both loops.
		owner.activity.adapter.notifyDataSetChanged();
	}

	private final WeeklyReceiversDomainResult result;

	ReceiversUiUpdater(final ReceiversLoadCallback owner,
			final WeeklyReceiversDomainResult result) {
		this.owner = owner;
		this.result = result;
	}
}
