/*
 * Turns a remote user-search response into PhoneSearchContact entries and hands the list to the
 * search activity's handler as message 101. A network failure sends an empty message 102 instead.
 * For each user it builds a display name, a typed phone number list and a photo URL, and it drops
 * users who have no number. The activity's handler is reached through the RemoteSearchTask given
 * at construction.
 */
package com.alibaba.phone.activity;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.aliwork.framework.domains.report.SearchUserDomain;
import com.alibaba.aliwork.framework.domains.report.SearchUserDomainResult;
import com.alibaba.aliwork.framework.domains.report.SearchUserItem;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.alibaba.phone.bean.PhoneSearchContact;
import com.alibaba.work.android.define.ServerConfig;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback for remote search result.
 */
class SearchUserCallback extends ResultHandler<SearchUserDomainResult> {
    /**
     * Only read here, as the path to the activity's handler; it is never replaced.
     */
    final PhoneContactSearchActivity.RemoteSearchTask handler;

    SearchUserCallback(PhoneContactSearchActivity.RemoteSearchTask task) {
        this.handler = task;
    }

    @Override
    public void onSuccess(SearchUserDomainResult result, Response response) {
        SearchUserDomain userDomain = result.getContent();
        List<SearchUserItem> userList = userDomain.getUserList();
        List<PhoneSearchContact> searchContacts = new ArrayList<PhoneSearchContact>();
        // When the server returns no user list, nothing is sent, so the activity gets neither 101
        // nor 102 for that search.
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                SearchUserItem userItem = userList.get(i);
                PhoneSearchContact contact = new PhoneSearchContact();
                contact.contactType = "remote";
                String localeName = userItem.getName();
                String cnName = userItem.getNickNameCn();
                if (TextUtils.isEmpty(cnName)) {
                    contact.displayName = localeName;
                } else {
                    // Example: name "Tom" with nickname "T" gives "Tom(T)"; an empty or null
                    // nickname leaves just "Tom".
                    contact.displayName = String.format("%s(%s)", localeName, cnName);
                }
                contact.workId = userItem.getEmplId();
                // Each entry is a "kind,number" string with the extension before the mobile, so a
                // user with both yields two entries such as "remoteExtension,1234" then
                // "remoteMobile,5678".
                ArrayList<String> numList = new ArrayList<String>();
                if (!TextUtils.isEmpty(userItem.getExtensionPhone())) {
                    numList.add("remoteExtension," + userItem.getExtensionPhone());
                }
                if (!TextUtils.isEmpty(userItem.getMobilePhone())) {
                    numList.add("remoteMobile," + userItem.getMobilePhone());
                }
                contact.phoneNumList = numList;
                // The URL is built from the server base and the employee id; for example, id 12345
                // gives serverUrl + "/photo/12345.50x50.jpg".
                contact.personIconUrl = ServerConfig.serverUrl + "/photo/"
                        + userItem.getEmplId() + ".50x50.jpg";
                // Users with neither an extension nor a mobile number are skipped, so the result
                // can be shorter than userList or even empty.
                if (contact.phoneNumList.size() > 0) {
                    searchContacts.add(contact);
                }
            }
            // msg.obj carries the possibly empty list; whoever handles 101 must cast it back to
            // List<PhoneSearchContact>.
            Message msg = handler.activity.handler.obtainMessage(101);
            msg.obj = searchContacts;
            handler.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.activity.handler.sendEmptyMessage(102);
    }
}
