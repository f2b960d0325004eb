/*
 * Click handler that opens WorkPostDetailsActivity for the post id captured at construction,
 * passing it as the "postId" extra. The target is the same activity class that owns this listener.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

class OpenPostDetailsListener implements android.view.View.OnClickListener {
    final WorkPostDetailsActivity activity;
    private final String postId;

    OpenPostDetailsListener(WorkPostDetailsActivity activity, String postId) {
    	this.activity = activity;
        this.postId = postId;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, WorkPostDetailsActivity.class);
        intent.putExtra("postId", postId);
        activity.startActivity(intent);
    }

}
