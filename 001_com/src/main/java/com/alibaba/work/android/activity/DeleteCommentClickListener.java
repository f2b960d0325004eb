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

    /**
     * Argument order is postId, commentId, publisherId; swapping them sends the wrong ids.
     */
    DeleteCommentClickListener(WorkPostDetailsActivity paramWorkPostDetailsActivity, String paramString1, String paramString2, String paramString3) {
    	activity = paramWorkPostDetailsActivity;
        this.postId = paramString1;
        this.commentId = paramString2;
        this.publisherId = paramString3;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("postId", postId);
        localHashMap.put("commentId", commentId);
        localHashMap.put("publisherId", publisherId);
        // Loading is shown before the request, and both result tasks hide it. The comment id is
        // passed on so success can drop the matching local entry.
        activity.showLoading();
        CommentApi.removeComment(localHashMap, new DeleteCommentCallback(this, commentId));
    }

}
