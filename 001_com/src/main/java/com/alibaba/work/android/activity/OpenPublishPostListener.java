/*
 * Launches AliwayPublishPostActivity from the comments screen with a plain intent, with no extras
 * and no result expected back.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class OpenPublishPostListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    OpenPublishPostListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                AliwayPublishPostActivity.class);
        activity.startActivity(intent);
    }
}
