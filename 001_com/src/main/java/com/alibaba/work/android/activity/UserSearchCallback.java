/*
 * Handles the reply to a user search. It records the activity's current candidates and cache time
 * in static fields, then sends the returned users to the activity's handler as message 103, tagged
 * "SearchAterTask". On failure it sends message 104.
 */
package com.alibaba.work.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class UserSearchCallback extends ResultHandler<SearchUserDomainResult> {
    
    final WorkCommonUserPickerActivity.SearchUsersTask task;
    
    UserSearchCallback(WorkCommonUserPickerActivity.SearchUsersTask task) {
        this.task = task;
    }
    
    @Override
    public void onSuccess(SearchUserDomainResult searchUserResult, Response response) {
        List<SearchUserItem> userList = searchUserResult.getContent().getUserList();
        // Stores the candidates already on the activity, taken before this reply is applied. The
        // time is moved a day past its previous value.
        WorkCommonUserPickerActivity.cachedSearchUsers = ((WorkCommonUserPickerActivity) task.getContext()).candidateUsers;
        WorkCommonUserPickerActivity.cachedSearchTime += DateUtils.DAY_IN_MILLIS;
        if (userList == null || userList != null && userList.size() == 0) {
            // A null or empty reply still sends 103 with an empty list, so the handler always
            // receives a list object.
            userList = new ArrayList<SearchUserItem>(); // more safe
        }
        Message msg = ((WorkCommonUserPickerActivity) task.getContext()).handler.obtainMessage(103);
        msg.obj = userList;
        Bundle bundle = new Bundle();
        bundle.putString("tag", "SearchAterTask");
        msg.setData(bundle);
        ((WorkCommonUserPickerActivity) task.getContext()).handler.sendMessage(msg);
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        ((WorkCommonUserPickerActivity) task.getContext()).handler.sendEmptyMessage(104);
    }
}
