/*
 * Runnable posted by CommentCallback after a successful comment request. When run on the
 * activity's handler, it passes the received result to showCommentList.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.post.PostCommentDomainResult;

class CommentSuccessTask implements java.lang.Runnable {
    final CommentCallback callback;

	private final PostCommentDomainResult result;

    CommentSuccessTask(CommentCallback callback, PostCommentDomainResult result) {
        this.callback = callback;
        this.result = result;
    }

    public void run() {
        callback.activity.showCommentList(result);
    }

}
