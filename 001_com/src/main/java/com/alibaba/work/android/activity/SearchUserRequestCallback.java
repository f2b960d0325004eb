/*
 * Network callback for the people search request. On success it converts the returned
 * SearchUserItem list with the activity's convertToUsers, appends the users to activity.users and
 * sends message 201 carrying this page. On failure it sends empty message 202.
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

class SearchUserRequestCallback extends ResultHandler<SearchUserDomainResult> {
    
    final SouRenSearchResultActivity activity;
    
    SearchUserRequestCallback(SouRenSearchResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(SearchUserDomainResult result, Response response) {
        // getContent() is used without a null check, so a success response with no content throws
        // here.
        List<SearchUserItem> userItems = result.getContent().getUserList();
        List users = activity.convertToUsers(userItems);
        // The running list is extended on the callback's thread before the handler gets the
        // message. The message carries only this page's users.
        activity.users.addAll(users);
        Message message = activity.handler.obtainMessage(201);
        message.obj = users;
        activity.handler.sendMessage(message);
    }
    
    @Override
    public void onFailure(Request request, IOException e) {
        activity.handler.sendEmptyMessage(202);
    }
}
