package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;

class PostLoadSuccessTask implements java.lang.Runnable {
	final PostLoadCallback callback;

	private final PostDomainResult result;

    PostLoadSuccessTask(PostLoadCallback paramPostLoadCallback, PostDomainResult paramPostDomainResult) {
    	this.callback = paramPostLoadCallback;
    	this.result = paramPostDomainResult;
    }

    /**
     * Passes the result straight to showForwardList; unlike the failure task, this does not call
     * finishRefresh.
     */
    public void run() {
        callback.activity.showForwardList(result);
    }

}
