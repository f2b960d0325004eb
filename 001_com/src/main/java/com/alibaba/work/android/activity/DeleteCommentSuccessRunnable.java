/*
 * Applies a delete answer on the UI thread. It closes the loading dialog, then either toasts
 * failure or drops the comment locally and refreshes the list and its title count.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.DeleteCommentDomainResult;
import com.alibaba.aliwork.framework.domains.post.PostCommentEntity;
import com.alibaba.work.android.utils.ToastUtils;

import java.util.Iterator;

class DeleteCommentSuccessRunnable implements Runnable {
    final DeleteCommentCallback2 owner;
    private final String commentId;
    private final DeleteCommentDomainResult result;

    DeleteCommentSuccessRunnable(DeleteCommentCallback2 deleteCommentCallback2, DeleteCommentDomainResult deleteCommentDomainResult, String commentId) {
        this.owner = deleteCommentCallback2;
        this.result = deleteCommentDomainResult;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        if (this.owner.owner.activity.loadingDialog != null) {
            this.owner.owner.activity.loadingDialog.dismiss();
        }
        // Only a non-null result whose content is Boolean true counts as success; anything else
        // leaves the list untouched.
        if (this.result == null || this.result.getContent() == null || !this.result.getContent().booleanValue()) {
            ToastUtils.showToast("删除失败");
            return;
        }
        Iterator it = this.owner.owner.activity.comments.iterator();
        // Removes only the first comment with this id; when none matches, the adapter still
        // refreshes and success is still shown.
        while (it.hasNext()) {
            if (this.commentId.equals(((PostCommentEntity) it.next()).getId())) {
                it.remove();
                break;
            }
        }
        this.owner.owner.activity.commentAdapter.notifyDataSetChanged();
        if (this.owner.owner.activity.commentAdapter.getTitleView() != null) {
            // The count is taken after removal, so 5 comments become "评论(4)", the title word
            // meaning comments.
            this.owner.owner.activity.commentAdapter.getTitleView().setText("评论(" + this.owner.owner.activity.comments.size() + ")");
        }
        ToastUtils.showToast("删除成功");
    }
}
