/*
 * Handles the reply to an email group search. On success it turns the returned items into the
 * activity's group list, keeps them in static fields on WorkCommonUserPickerActivity with a
 * one-day expiry, and hands them to the activity's handler as message 103. On failure it sends
 * message 104. Both paths check the activity's handler for null first, so a reply that arrives
 * when there is no handler is dropped.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;

import com.alibaba.aliwork.framework.domains.report.SearchGroupDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchGroupItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class GroupSearchCallback extends ResultHandler<SearchGroupDomainResult> {
    
    final WorkCommonUserPickerActivity.SearchEmailGroupTask task;
    
    GroupSearchCallback(WorkCommonUserPickerActivity.SearchEmailGroupTask task) {
        this.task = task;
    }
    
    @Override
    public void onSuccess(SearchGroupDomainResult groupResult, Response response) {
        // A null result, content or handler skips the whole update, so the previous cache and
        // expiry stay unchanged.
        if (groupResult != null && ((WorkCommonUserPickerActivity) task.getContext()).handler != null && groupResult.getContent() != null) {
            List<SearchGroupItem> items = groupResult.getContent().getValues();
            if (items == null || items != null && items.size() == 0) {
                items = new ArrayList<SearchGroupItem>(); // more safe
            }
            WorkCommonUserPickerActivity.emailGroupCache = task.convertGroups(items);
            // cache expires one day from now
            WorkCommonUserPickerActivity.emailGroupExpireTime = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
            Message msg = ((WorkCommonUserPickerActivity) task.getContext()).handler.obtainMessage(103);
            Bundle bundle = new Bundle();
            // User search results also use message 103, and this tag lets the handler tell the two
            // replies apart.
            bundle.putString("tag", "SearchEmailGroupAsyncTask");
            msg.setData(bundle);
            msg.obj = WorkCommonUserPickerActivity.emailGroupCache;
            ((WorkCommonUserPickerActivity) task.getContext()).handler.sendMessage(msg);
        }
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        if (((WorkCommonUserPickerActivity) task.getContext()).handler != null) {
            ((WorkCommonUserPickerActivity) task.getContext()).handler.sendEmptyMessage(104);
        }
    }
}
