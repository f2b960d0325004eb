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
 * Receives one page of created groups. It matches JoinedGroupsCallback; both end the pull
 * indicator on failure.
 */
class CreatedGroupsCallback extends ResultHandler<TeamDomainResult> {
	final ShareGroupListFragment owner;

	CreatedGroupsCallback(ShareGroupListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		// Resets the id so a later request can go out, then ends the refresh state on the
		// handler's thread.
		owner.createdRequestId = 0;
		if (owner.handler != null)
			owner.handler.post(new RefreshDoneRunnable(this));
	}

	@Override
	public void onSuccess(TeamDomainResult result,
			Response response) {
		int receivedCount = 0;
		this.owner.createdRequestId = 0;
		TeamDomain team = result.getContent();
		if (team != null) {
			List<EventDomain> groups = team.getValues();
			if (groups != null) {
				receivedCount = groups.size();
				// "down" (refresh) replaces the list; "up" appends the next page.
				if ("down".equalsIgnoreCase(this.owner.loadMode))
					this.owner.createdGroups.clear();

				this.owner.createdGroups.addAll(groups);
			}
			// Sent even when values is null: arg1 is then 0, and a "more" message reports no more
			// groups. When the content is null an empty message only ends the pull.
			Message message = Message.obtain();
			if ("down".equalsIgnoreCase(this.owner.loadMode)) {
				message.obj = team.getTotalCount();
				message.what = this.owner.createdRefreshWhat;
			} else {
				message.obj = team.getTotalCount();
				message.arg1 = receivedCount;
				message.what = this.owner.createdMoreWhat;
			}
			if (this.owner.handler != null)
				this.owner.handler.sendMessage(message);
		} else if (this.owner.handler != null) {
			this.owner.handler.sendEmptyMessage(0);
		}
	}
}
