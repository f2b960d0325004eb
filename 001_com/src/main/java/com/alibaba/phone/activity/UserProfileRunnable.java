/*
 * Runnable queued on the UI thread by UserProfileCallback; it hands the stored profile result to
 * applyUserProfile on the owning callback's activity.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserProfileDomainResult;

class UserProfileRunnable implements Runnable {
    private final UserProfileDomainResult result;
    final UserProfileCallback owner;

    UserProfileRunnable(UserProfileCallback owner, UserProfileDomainResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.applyUserProfile(result);
    }
}
