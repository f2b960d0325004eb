/*
 * Sends user search results through the task's context, which each send casts to
 * WeeklyUserPickerActivity, so the task must be created with that activity. Unlike the group
 * search, the returned user list is forwarded without any conversion.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

/**
 * Posts user search results to the picker's handler: message 100 carries the user list, and 102
 * means nothing was found or the search failed.
 */
class SearchUserCallback extends ResultHandler<SearchUserDomainResult> {
	final WeeklyUserPickerActivity.SearchUsersTask task;
	
	SearchUserCallback(WeeklyUserPickerActivity.SearchUsersTask task){
		this.task = task;
	}
	
	@Override
	public void onSuccess(SearchUserDomainResult result, Response response) {
		List<SearchUserItem> retList = result.getContent().getUserList();
		// A null list and a list of size 0 both lead to 102, so message 100 always carries at
		// least one user.
		if((retList == null) || (retList != null && retList.size() == 0)){
			((WeeklyUserPickerActivity) task.getContext()).handler.sendEmptyMessage(102);
			return;
		}
		// obtainMessage takes a pooled message already targeted at this handler.
		Message msg = ((WeeklyUserPickerActivity) task.getContext()).handler.obtainMessage(100);
		msg.obj = retList;
		((WeeklyUserPickerActivity) task.getContext()).handler.sendMessage(msg);
		
		return;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		((WeeklyUserPickerActivity) task.getContext()).handler.sendEmptyMessage(102);
	}
}
