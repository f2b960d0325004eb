/*
 * Opens a post's detail screen when a forwarded block is tapped: a type equal to "WREPORT",
 * ignoring case, starts the weekly details activity, and any other type, null included, starts the
 * work post details activity; either way the post id goes in the "postId" extra.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;

class ForwardClickListener implements View.OnClickListener {

    /**
     * Used only to reach the hosting activity, which both builds and starts the intent.
     */
    final PostWallAdapter adapter;
    private final String type;
    private final String postId;

    ForwardClickListener(PostWallAdapter adapter, String type, String postId) {
        this.adapter = adapter;
        this.type = type;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        // 转发点击，将进入详情页面
        if ("WREPORT".equalsIgnoreCase(type)) {
            Intent itent = new Intent(adapter.getActivity(), WeeklyDetailsActivity.class);
            itent.putExtra("postId", postId);
            adapter.getActivity().startActivity(itent);
        } else {
            Intent forwardDetailsIntent = new Intent(adapter.getActivity(), WorkPostDetailsActivity.class);
            forwardDetailsIntent.putExtra("postId", postId);
            adapter.getActivity().startActivity(forwardDetailsIntent);
        }
    }
}
