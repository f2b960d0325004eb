/*
 * Converts the hotline response for the notification list activity into ComparableHotLine wrappers
 * and delivers them to the activity's handler. Success sends what 3 with the wrapped list, and
 * failure sends an empty what 4. The OrgTreeTask it holds is used only to reach the activity.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.companyinfo.ComparableHotLine;
import com.alibaba.aliwork.framework.domains.companyinfo.HotLine;
import com.alibaba.aliwork.framework.domains.companyinfo.HotLineDomain;
import com.alibaba.aliwork.framework.domains.companyinfo.HotLineDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class HotLineCallback extends ResultHandler<HotLineDomainResult> {
	final WorkNotificationListActivity.OrgTreeTask loader;

	HotLineCallback(final WorkNotificationListActivity.OrgTreeTask loader) {
		this.loader = loader;
	}

	@Override
	public void onSuccess(HotLineDomainResult content,
			Response response) {
		// A null result or null content becomes a null hotline list instead of throwing.
		HotLineDomain result = content == null ? null : content.getContent();
		List<HotLine> hotlines = result == null ? null : result.getValues();
		List<ComparableHotLine> cHotlines = new ArrayList<ComparableHotLine>();

		// With no hotlines the message still goes out, carrying an empty list rather than null.
		if (hotlines != null) {
			for (int i = 0; i < hotlines.size(); i++)
				cHotlines.add(new ComparableHotLine(hotlines
						.get(i)));
		}

		// The conversion runs before this check, so a null handler throws away the list that was
		// just built.
		if (loader.activity.handler == null)
			return;
		Message message = loader.activity.handler.obtainMessage(3);
		message.obj = cHotlines;
		loader.activity.handler.sendMessage(message);
	}

	@Override
	public void onFailure(Request request, IOException exception) {
		if (loader.activity.handler == null)
			return;
		loader.activity.handler.sendEmptyMessage(4);
	}
}
