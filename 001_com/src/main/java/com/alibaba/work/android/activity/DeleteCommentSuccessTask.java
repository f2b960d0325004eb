/*
 * Applies a finished comment delete on the activity's handler, and it always hides loading first.
 * Only when the result's content is true does it remove the matching comment from the activity's
 * comments list, refresh the adapter and toast success. A null or false content shows the failure
 * toast instead, and the list is left as it was.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.Iterator;

class DeleteCommentSuccessTask implements java.lang.Runnable {
    final DeleteCommentCallback callback;

	private final DeleteCommentDomainResult result;
	private final String commentId;

    DeleteCommentSuccessTask(DeleteCommentCallback callback, DeleteCommentDomainResult result, String commentId) {
    	this.callback = callback;
    	this.result = result;
		this.commentId = commentId;
    }

    @Override
    public void run() {
        callback.owner.activity.hideLoading();
        Boolean deleted = result.getContent();
        if ((deleted != null) && (deleted.booleanValue())) {
            Iterator<PostCommentEntity> iterator = callback.owner.activity.comments.iterator();
            while (iterator.hasNext()) {
                PostCommentEntity comment = iterator.next();
                String id = comment.getId();
                // commentId is the receiver of equals, so a comment whose getId() is null simply
                // doesn't match. The break means only the first match is removed.
                if (commentId.equals(id)) {
                    // Removing through the iterator lets the list change during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                    break;
                }
            }
            callback.owner.activity.commentAdapter.notifyDataSetChanged();
            ToastUtils.showToast("删除成功");
            return;
        }
        ToastUtils.showToast("删除失败");
    }

}
