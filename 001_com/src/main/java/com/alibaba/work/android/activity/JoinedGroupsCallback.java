package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.event.EventDomain;
import com.alibaba.aliwork.framework.domains.event.TeamDomain;
import com.alibaba.aliwork.framework.domains.event.TeamDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * Receives one page of joined groups and forwards it to the fragment's handler as a message.
 */
class JoinedGroupsCallback extends ResultHandler<TeamDomainResult> {
	final ShareGroupListFragment owner;

	JoinedGroupsCallback(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Clearing the id lets the next refresh or "show more" send a new request. A message of
		// none of the fragment's codes only ends the pull (see handleMessage).
		owner.joinedRequestId = 0;
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(0);
	}

	@Override
	public void onSuccess(TeamDomainResult result,
			Response response) {
		int receivedCount = 0;
		this.owner.joinedRequestId = 0;
		TeamDomain team = result.getContent();
		if (team != null) {
			List<EventDomain> groups = team.getValues();
			if (groups != null) {
				receivedCount = groups.size();
				// loadMode is read when the response arrives: "down" replaces the list, "up"
				// appends to it.
				if ("down".equalsIgnoreCase(this.owner.loadMode))
					this.owner.joinedGroups.clear();

				this.owner.joinedGroups.addAll(groups);
			}
			// The message is sent even when values is null. In "up" mode arg1 then stays 0, which
			// hides the footer. When the content is null an empty message only ends the pull.
			Message message = Message.obtain();
			if ("down".equalsIgnoreCase(this.owner.loadMode)) {
				message.obj = team.getTotalCount();
				message.what = this.owner.joinedRefreshWhat;
			} else {
				message.obj = team.getTotalCount();
				message.arg1 = receivedCount;
				message.what = this.owner.joinedMoreWhat;
			}
			if (this.owner.handler != null)
				this.owner.handler.sendMessage(message);
		} else if (this.owner.handler != null) {
			this.owner.handler.sendEmptyMessage(0);
		}
	}
}
