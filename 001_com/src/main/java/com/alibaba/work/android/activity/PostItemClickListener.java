/*
 * Handles a tap on a post row by reading the tags on its content view to pick the screen to open.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.R;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	final PostListFragment owner;

	PostItemClickListener(PostListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		View content = view.findViewById(R.id.txtContent);
		if (content == null) {
			return;
		}
		// A row tagged "WREPORT" opens the weekly details screen with the post id stored under a
		// second tag. Any other row opens the post detail.
		if ("WREPORT".equals((String) content.getTag())) {
			String postId = (String) content.getTag(R.id.view_tag_postid);
			Intent intent = new Intent(owner.getActivity(), WeeklyDetailsActivity.class);
			intent.putExtra("postId", postId);
			this.owner.startActivity(intent);
		} else {
			// Row positions are one ahead of indexes in posts, so row 1 is posts[0].
			this.owner.openPostDetail(position-1);
		}
	}
}
