/*
 * Posted by TagPersonCallback after a failed request. When run on the handler's thread, it closes
 * TagActivity's progress dialog if one exists.
 */
package com.alibaba.work.android.activity;

class TagDismissRunnable implements Runnable {
    final TagPersonCallback callback;

    TagDismissRunnable(TagPersonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.progressDialog != null) {
            callback.activity.progressDialog.dismiss();
        }
    }
}
