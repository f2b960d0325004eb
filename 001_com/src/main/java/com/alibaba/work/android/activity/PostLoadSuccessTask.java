/*
 * Success path of PostLoadCallback. When run on the activity's handler, it passes the loaded post
 * result to showForwardList.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostDomainResult;

class PostLoadSuccessTask implements java.lang.Runnable {
	final PostLoadCallback callback;

	private final PostDomainResult result;

    PostLoadSuccessTask(PostLoadCallback callback, PostDomainResult result) {
    	this.callback = callback;
    	this.result = result;
    }

    public void run() {
        callback.activity.showForwardList(result);
    }

}
