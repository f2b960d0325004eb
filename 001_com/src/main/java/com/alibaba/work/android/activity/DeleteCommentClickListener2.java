/*
 * Confirms a comment delete. When its dialog button is pressed, it shows the activity's loading
 * dialog and sends a removeComment request with the post, comment and publisher ids, and
 * DeleteCommentCallback2 handles the answer.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import com.alibaba.aliwork.api.CommentApi;

import java.util.HashMap;
import java.util.Map;

class DeleteCommentClickListener2 implements DialogInterface.OnClickListener {
    final ApproveTaskDetailActivity activity;
    private final String commentId;
    private final String postId;
    private final String publisherId;

    DeleteCommentClickListener2(ApproveTaskDetailActivity approveTaskDetailActivity, String postId, String commentId, String publisherId) {
        this.activity = approveTaskDetailActivity;
        this.postId = postId;
        this.commentId = commentId;
        this.publisherId = publisherId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is shown before the request so that either result runnable can dismiss it;
        // which button was pressed is not checked.
        this.activity.loadingDialog.setMessage("正在删除，请稍后...");
        this.activity.loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("postId", this.postId);
        params.put("commentId", this.commentId);
        params.put("publisherId", this.publisherId);
        CommentApi.removeComment(params, new DeleteCommentCallback2(this, this.commentId));
    }
}
