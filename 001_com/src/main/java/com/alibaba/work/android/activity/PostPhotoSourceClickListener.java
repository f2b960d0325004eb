/*
 * Asks where a photo should come from by showing a three-item list dialog. The choice is handled
 * by PostPhotoSourceDialogListener, which reaches the activity through this listener.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;

class PostPhotoSourceClickListener implements View.OnClickListener {
    final WorkPublishPostActivity activity;

    PostPhotoSourceClickListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] selections = {"手机拍照", "从相册中选择", "取消"};
        builder.setTitle("请选择").setItems(selections,
                new PostPhotoSourceDialogListener(this)).create().show();
    }
}
