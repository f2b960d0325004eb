/*
 * Opens the post details screen when the view is tapped. The post id fixed at construction is
 * passed as the "postId" extra, and the activity is started from the adapter's host activity.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.WorkPostDetailsActivity;

class PostDetailClickListener2 implements View.OnClickListener {
    final WallPostAdapter owner;
    private final String postId;

    PostDetailClickListener2(WallPostAdapter owner, String postId) {
        this.owner = owner;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), WorkPostDetailsActivity.class);
        intent.putExtra("postId", postId);
        owner.getActivity().startActivity(intent);
    }
}
