/*
 * Opens a post's detail page on click: type "WREPORT" selects WeeklyDetailsActivity, and every
 * other value, null included, selects WorkPostDetailsActivity. The int post id is converted with
 * String.valueOf, so readers of the "postId" extra get a string.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;

class PostDetailNavClickListener implements View.OnClickListener
{
	final WallListAdapter	adapter;
	private final String	type;
	private final int		postId;

	PostDetailNavClickListener(WallListAdapter adapter, String type, int postId)
	{
		this.adapter = adapter;
		this.type = type;
		this.postId = postId;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		if ("WREPORT".equals(type))
		{
			intent = new Intent(adapter.activity, WeeklyDetailsActivity.class);
		}
		else
		{
			intent = new Intent(adapter.activity, WorkPostDetailsActivity.class);
		}
		intent.putExtra("postId", String.valueOf(postId));

		adapter.getActivity().startActivity(intent);
	}
}
