/*
 * Turns the invite-me response into a handler message for the message notifier activity, with the
 * what code chosen from the result and from the load task's action. An empty result sends 600 with
 * the action in a Bundle. A non-empty result sends 301 for showMore and 300 for any other action.
 * Failure sends 500.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeDomainResult;
import com.alibaba.aliwork.framework.domains.msgnotify.InviteMeMsgDomain;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class InviteMeCallback extends
		ResultHandler<InviteMeDomainResult> {
	final WorkMessageNotifierActivity.MessageLoadTask notifier;

	InviteMeCallback(final WorkMessageNotifierActivity.MessageLoadTask notifier) {
		this.notifier = notifier;

	}

	@Override
	public void onSuccess(InviteMeDomainResult data, Response response) {
		// data must be non-null because it is used directly; only content may be null.
		InviteMeMsgDomain content = data.getContent();
		List<InviteMeDomain> invitations = content == null ? null : content.getValues();
		if (notifier.activity.handler == null)
			return;
		Message msg = notifier.activity.handler.obtainMessage();
		// A null list and an empty list count the same. For example, size 0 with action showMore
		// gives what 600 and a bundle action of "showMore".
		if (invitations == null || (invitations != null && invitations.size() == 0)) {
			msg.what = 600;
			Bundle bundle = new Bundle();
			bundle.putString("action", notifier.action);
			msg.setData(bundle);
		} else {
			if ("showMore".equals(notifier.action))
				msg.what = 301;
			else
				msg.what = 300;
		}
		// obj is set in every branch, so an empty result still carries the null or empty list
		// itself.
		msg.obj = invitations;
		notifier.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (notifier.activity.handler == null)
			return;
		notifier.activity.handler.sendEmptyMessage(500);
	}
}
