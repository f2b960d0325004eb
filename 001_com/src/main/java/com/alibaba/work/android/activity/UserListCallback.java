/*
 * Handles the reply to a peer or team user load. "-d" fills the static team list and "-p" the
 * static peer list, and the matching expiry moves forward a day. The activity's handler then gets
 * message 101, with arg1 telling which list changed. Failures are ignored.
 */
package com.alibaba.work.android.activity;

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

class UserListCallback extends ResultHandler<SearchUserDomainResult> {
    
    final WorkCommonUserPickerActivity.LoadPeerOrTeamTask task;
    
    /**
     * Expected to be "-d" or "-p"; any other value updates no list and sends arg1 0.
     */
    private final String searchType;
    
    UserListCallback(WorkCommonUserPickerActivity.LoadPeerOrTeamTask task, String searchType) {
        this.task = task;
        this.searchType = searchType;
    }
    
    @Override
    public void onSuccess(SearchUserDomainResult searchUserResult, Response response) {
        List<SearchUserItem> userList = searchUserResult.getContent().getUserList();
        if ("-d".equals(searchType)) {
            // A null or empty reply keeps the previous team list rather than clearing it.
            if (null != userList && userList.size() > 0) {
                WorkCommonUserPickerActivity.teamUsers = new ArrayList<SearchUserItem>();
                for (int i = 0; i < userList.size(); i++) {
                    WorkCommonUserPickerActivity.teamUsers.add(userList.get(i));
                }
            }
            // Adds a day to the stored time, so the expiry moves on from its previous value, not
            // from now.
            WorkCommonUserPickerActivity.teamExpireTime += DateUtils.DAY_IN_MILLIS;
        } else if ("-p".equals(searchType)) {
            if (null != userList && userList.size() > 0) {
                WorkCommonUserPickerActivity.peerUsers = new ArrayList<SearchUserItem>();
                for (SearchUserItem searchUserItem : userList) {
                    WorkCommonUserPickerActivity.peerUsers.add(searchUserItem);
                }
            }
            WorkCommonUserPickerActivity.peerExpireTime += DateUtils.DAY_IN_MILLIS;
        }
        int type = 0;
        if ("-d".equals(searchType)) {
            // For example, "-d" gives arg1 2 and "-p" gives arg1 1.
            type = 2;
        } else if ("-p".equals(searchType)) {
            type = 1;
        }
        Message msg = ((WorkCommonUserPickerActivity) task.getContext()).handler.obtainMessage(101);
        msg.arg1 = type;
        ((WorkCommonUserPickerActivity) task.getContext()).handler.sendMessage(msg);
    }
    
    /**
     * No message is sent on failure, so the handler is never told of it.
     */
    @Override
    public void onFailure(Request request, IOException e) {
    }
}
