/*
 * Confirm-button handler for deleting a comment. It shows the loading state, then sends postId,
 * commentId and publisherId to CommentApi.removeComment. The reply comes back through
 * DeleteCommentCallback, and both of its tasks hide loading again.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import com.alibaba.aliwork.api.CommentApi;

import java.util.HashMap;
import java.util.Map;

class DeleteCommentClickListener implements android.content.DialogInterface.OnClickListener {
    final WorkPostDetailsActivity activity;

    private final String commentId;
    private final String postId;
    private final String publisherId;

    DeleteCommentClickListener(WorkPostDetailsActivity activity, String postId, String commentId, String publisherId) {
    	this.activity = activity;
        this.postId = postId;
        this.commentId = commentId;
        this.publisherId = publisherId;
    }

    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("commentId", commentId);
        params.put("publisherId", publisherId);
        activity.showLoading();
        // The comment id is passed to the callback separately, so the success task can find and
        // remove the matching row without needing the request map.
        CommentApi.removeComment(params, new DeleteCommentCallback(this, commentId));
    }

}
