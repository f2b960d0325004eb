/*
 * Sends the cancel-rating request once the user confirms, passing the access token and the
 * comment's id.
 */
package com.alibaba.work.android.adapter;

import android.content.DialogInterface;

import com.alibaba.securitysdk.AlilangSDK;
import com.alibaba.work.android.net.model.entity.ZhimaComment;
import com.alibaba.work.android.service.impl.CreditApi;
import com.alibaba.work.android.service.impl.ServiceLookup;

import java.util.HashMap;
import java.util.Map;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	private final ZhimaComment item;
	private final int position;

	DeleteConfirmListener(DeleteClickListener owner, ZhimaComment item,
			int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("token", AlilangSDK.getAccessToken());
		// pid is used when it is not "0"; tid is used only otherwise, and when both are "0" only
		// the token is sent. getPid must be non-null.
		if (!item.getPid().equals("0")) {
			params.put("pid", item.getPid());
		} else if (!item.getTid().equals("0")) {
			params.put("tid", item.getTid());
		}
		// The callback carries the position so that a successful reply removes the right row.
		ServiceLookup.resolveService(CreditApi.class).cancelCredit(params, new DeleteCallback(this, position));
	}
}
