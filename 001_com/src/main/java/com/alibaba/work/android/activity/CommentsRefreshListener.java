/*
 * Dialog button handler that calls restoreDraft on the comments activity; unlike the exit handler,
 * it does not dismiss the dialog itself.
 */
package com.alibaba.work.android.activity;

import android.content.DialogInterface;

class CommentsRefreshListener implements DialogInterface.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsRefreshListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        activity.restoreDraft();

    }
}
