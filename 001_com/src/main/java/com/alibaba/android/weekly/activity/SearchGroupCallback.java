/*
 * Handles group search results for the user picker. The task first converts the returned groups
 * into user items. The activity's handler then gets message 100 with that list in obj, or 102 when
 * the list is null or empty or the request fails. Every send goes through the task's context cast
 * to WeeklyUserPickerActivity, so that context must be that activity.
 */
package com.alibaba.android.weekly.activity;

import android.os.Message;

import com.alibaba.aliwork.framework.domains.report.SearchGroupDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchGroupItem;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

class SearchGroupCallback extends ResultHandler<SearchGroupDomainResult> {
	final WeeklyUserPickerActivity.SearchUsersTask task;
	
	SearchGroupCallback(WeeklyUserPickerActivity.SearchUsersTask task){
		this.task = task;
	}
	
	@Override
	public void onSuccess(SearchGroupDomainResult result, Response response) {
		List<SearchGroupItem> groups = result.getContent().getValues();
		List<SearchUserItem> retList = task.convertGroups(groups);
		// A null list and a list of size 0 both end as message 102 instead of 100.
		if((retList == null) || (retList != null && retList.size() == 0)){
			((WeeklyUserPickerActivity) task.getContext()).handler.sendEmptyMessage(102);
			return;
		}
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
