package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.R;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	final PostListFragment owner;

	PostItemClickListener(PostListFragment paramWorkShareMessageFragment) {
		this.owner = paramWorkShareMessageFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Rows tagged "WREPORT" open the weekly report detail, using the post id stored under
		// view_tag_postid.
		View content = paramView.findViewById(R.id.txtContent);
		if (content == null) {
			return;
		}
		if ("WREPORT".equals((String) content.getTag())) {
			String str = (String) content.getTag(R.id.view_tag_postid);
			Intent localIntent = new Intent(owner.getActivity(), WeeklyDetailsActivity.class);
			localIntent.putExtra("postId", str);
			this.owner.startActivity(localIntent);
		} else {
			// List positions are one ahead of post indexes: position 1 opens posts.get(0).
			this.owner.openPostDetail(paramInt-1);
		}
	}
}
