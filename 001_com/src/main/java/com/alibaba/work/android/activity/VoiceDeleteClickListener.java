/*
 * Asks before removing the comments screen's recording. A click does nothing unless
 * voiceFileLayout is visible. Otherwise it shows a dialog whose confirm button runs
 * VoiceDeleteConfirmListener and whose cancel button runs VoiceDeleteCancelListener.
 */
package com.alibaba.work.android.activity;

import android.app.AlertDialog;
import android.view.View;

class VoiceDeleteClickListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    VoiceDeleteClickListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.voiceFileLayout.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");

            builder.setMessage("是否删除录音？");
            builder.setPositiveButton("确定", new VoiceDeleteConfirmListener(this));
            builder.setNegativeButton("取消", new VoiceDeleteCancelListener(this)).show();
        }
    }
}
