/*
 * Success path of ShareDetailCallback. Run on the activity's handler, it gives the received post
 * result to onDetailLoaded.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;

class ShareDetailSuccessTask implements java.lang.Runnable {
    final ShareDetailCallback callback;

    private final PostDomainResult result;

    ShareDetailSuccessTask(ShareDetailCallback callback, PostDomainResult result) {
    	this.callback = callback;
    	this.result = result;
    }

    public void run() {
        callback.activity.onDetailLoaded(result);
    }

}
