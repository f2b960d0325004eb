package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class OpenPostDetailsListener implements android.view.View.OnClickListener {
    final WorkPostDetailsActivity activity;
    private final String postId;

    OpenPostDetailsListener(WorkPostDetailsActivity paramWorkPostDetailsActivity, String paramString) {
    	activity = paramWorkPostDetailsActivity;
        postId = paramString;
    }

    /**
     * Opens a new instance of this details screen for postId; the "postId" key must match what it
     * reads.
     */
    public void onClick(View paramView) {
        Intent localIntent = new Intent(activity, WorkPostDetailsActivity.class);
        localIntent.putExtra("postId", postId);
        activity.startActivity(localIntent);
    }

}
