package com.alibaba.work.android.activity;

import android.content.DialogInterface;

import com.alibaba.aliwork.api.CommentApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirm handler for deleting a comment: shows the progress dialog, then sends postId, commentId
 * and publisherId to the delete API.
 */
class DeleteCommentClickListener2 implements DialogInterface.OnClickListener {
    final ApproveTaskDetailActivity activity;
    private final String commentId;
    private final String postId;
    private final String publisherId;

    DeleteCommentClickListener2(ApproveTaskDetailActivity approveTaskDetailActivity, String str, String str2, String str3) {
        this.activity = approveTaskDetailActivity;
        this.postId = str;
        this.commentId = str2;
        this.publisherId = str3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.loadingDialog.setMessage("正在删除，请稍后...");
        this.activity.loadingDialog.show();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("postId", this.postId);
        hashMap.put("commentId", this.commentId);
        hashMap.put("publisherId", this.publisherId);
        // commentId goes to the callback so the matching row can be removed locally once the
        // server confirms.
        CommentApi.removeComment(hashMap, new DeleteCommentCallback2(this, this.commentId));
    }
}
