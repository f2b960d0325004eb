/*
 * Opens WorkPublishPostActivity for a private post prefilled with @ and the name currently shown
 * in nameText, and waits for a result with request code 1. Nothing happens before person is
 * loaded.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击后打开发布动态页面
 */
class PublishPostClickListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PublishPostClickListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.person != null) {
            Intent intent = new Intent(activity, WorkPublishPostActivity.class);
            intent.putExtra("postScope", "private");
            intent.putExtra("defaultContent", "@" + activity.nameText.getText());
            activity.startActivityForResult(intent, 1);
        }
    }
}
