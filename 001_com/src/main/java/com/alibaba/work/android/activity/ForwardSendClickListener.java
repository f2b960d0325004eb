/*
 * Send button on the forward screen. It starts PublishTask when there is a non-empty file path, a
 * non-empty image URI path, or text that is non-empty after trimming. Otherwise it only shows a
 * prompt toast and stays open.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.work.android.utils.ToastUtils;

/**
 * 发送按钮
 */
class ForwardSendClickListener implements View.OnClickListener {
    final WorkPublishForwardActivity activity;

    ForwardSendClickListener(WorkPublishForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if ((activity.filePath != null && activity.filePath.length() != 0) ||
                (activity.imageUri != null && activity.imageUri.getPath() != null && activity.imageUri.getPath().length() != 0) ||
                (activity.contentEditText.getText().toString() != null && activity.contentEditText.getText().toString().trim().length() != 0)) {
            activity.new PublishTask().execute(new String[0]);
            ToastUtils.showToast("转发中");
            // finish is called right after execute, without waiting for the task's result.
            activity.finish();
        } else {
            ToastUtils.showToast("亲,请输入内容");
        }
    }
}
