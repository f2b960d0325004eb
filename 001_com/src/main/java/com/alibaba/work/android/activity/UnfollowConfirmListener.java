/*
 * Sends the unfollow request when the dialog's positive button is pressed, using the person's
 * workId as emplId.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.aliwork.api.PersonApi;
import com.alibaba.work.android.utils.NumericStringUtils;

/**
 * 确认取消关注
 */
class UnfollowConfirmListener implements DialogInterface.OnClickListener { // 取消关注
    final FollowClickListener owner;

    UnfollowConfirmListener(FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        Map<String, String> params = new HashMap<String, String>();
        // workId passes through NumericStringUtils.normalizeInteger before it is sent;
        // UnfollowCallback then refreshes the follow state on success.
        params.put("emplId", NumericStringUtils.normalizeInteger(owner.activity.workId));
        // 取消关注请求
        PersonApi.unfollowPerson(params, new UnfollowCallback(this));
    }
}
