/*
 * Delivers the user-search result to the search activity. On success, the list of matching users
 * goes to the handler as message 101, and on failure an empty message 102 is sent. The activity
 * comes from the task's context, and nothing is sent while its handler is null.
 */
package com.alibaba.work.android.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class SearchUserCallback extends ResultHandler<SearchUserDomainResult> {

	final WorkSearchAcitivity.UserSearchTask task;

	SearchUserCallback(WorkSearchAcitivity.UserSearchTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(SearchUserDomainResult result, Response response) {
		// The content is read before the handler check.
		List<SearchUserItem> items = result.getContent().getUserList();
		// The context is cast to WorkSearchAcitivity, so the task must be built with that activity
		// as its context or this line throws ClassCastException.
		if (((WorkSearchAcitivity) task.getContext()).handler != null) {
			Message message = ((WorkSearchAcitivity) task.getContext()).handler.obtainMessage(101);
			message.obj = items;
			((WorkSearchAcitivity) task.getContext()).handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(Request request, IOException e) {
		if (((WorkSearchAcitivity) task.getContext()).handler != null) {
			((WorkSearchAcitivity) task.getContext()).handler.sendEmptyMessage(102);
		}
	}
}
