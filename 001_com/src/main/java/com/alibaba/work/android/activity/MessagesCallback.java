/*
 * Delivers the work-messages response for the notifier activity's load task to its handler. A
 * missing or empty value list sends what 600 with the action in a Bundle. Otherwise showMore sends
 * 200 and any other action sends 201. Failure sends 500.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.aliwork.framework.domains.msgnotify.WorkMessagesDomain;
import com.alibaba.aliwork.framework.domains.msgnotify.WorkMessagesDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class MessagesCallback extends ResultHandler<WorkMessagesDomainResult> {
	final WorkMessageNotifierActivity.MessageLoadTask notifier;

	MessagesCallback(final WorkMessageNotifierActivity.MessageLoadTask notifier) {
		this.notifier = notifier;

	}

	@Override
	public void onSuccess(WorkMessagesDomainResult data, Response response) {
		// data must be non-null; content may be null and is checked below.
		WorkMessagesDomain content = data.getContent();
		if (notifier.activity.handler == null)
			return;
		Message msg = notifier.activity.handler.obtainMessage();
		// Example: content present with an empty value list and action "refresh" gives what 600
		// and a bundle action of "refresh".
		if (content == null || content.getValues() == null
				|| (content.getValues() != null && content.getValues().size() == 0)) {
			msg.what = 600;
			Bundle data1 = new Bundle();
			data1.putString("action", notifier.action);
			msg.setData(data1);
		} else {
			if ("showMore".equals(notifier.action))
				msg.what = 200;
			else
				msg.what = 201;
		}

		// obj stays null when content is missing; otherwise it is the value list, empty or not.
		msg.obj = content == null ? null : content.getValues();
		notifier.activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (notifier.activity.handler == null)
			return;
		notifier.activity.handler.sendEmptyMessage(500);
	}
}
