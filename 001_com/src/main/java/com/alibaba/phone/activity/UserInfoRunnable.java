/*
 * Runnable posted by UserInfoCallback2 that, when run, passes its stored lookup result to
 * showUserInfo on the owning callback's activity.
 */
package com.alibaba.phone.activity;

import com.alibaba.aliwork.framework.domains.phone.UserInfoByPhoneDomainResult;

class UserInfoRunnable implements Runnable {
    private final UserInfoByPhoneDomainResult result;
    final UserInfoCallback2 owner;

    UserInfoRunnable(UserInfoCallback2 owner, UserInfoByPhoneDomainResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.activity.showUserInfo(result);

    }
}
