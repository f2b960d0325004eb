/*
 * Receives the unfollow reply and, on success, posts UnfollowRefreshRunnable to the activity's
 * uiHandler, which it reaches through UnfollowConfirmListener and FollowClickListener.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.base.AliworkBaseDomainResult;
import com.alibaba.aliwork.framework.http.ResultHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 确认取消关注后，回调回到UI方式
 */
class UnfollowCallback extends ResultHandler<AliworkBaseDomainResult<String>> {
    final UnfollowConfirmListener owner;

    UnfollowCallback(UnfollowConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AliworkBaseDomainResult<String> result,
                          Response response) {
        // The reply content is not inspected, and a null uiHandler drops the refresh.
        if (owner.owner.activity.uiHandler != null) {
            owner.owner.activity.uiHandler.post(new UnfollowRefreshRunnable(this));
        }
    }

    /**
     * Failures do nothing, so the follow state on screen stays unchanged.
     */
    @Override
    public void onFailure(Request request, IOException e) {
        
    }
}
