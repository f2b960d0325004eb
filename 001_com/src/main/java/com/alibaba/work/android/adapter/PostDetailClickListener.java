/*
 * On click, opens the weekly report details screen when the type is "WREPORT" and the post details
 * screen for any other type, null included. Either way, the post id goes along as a string extra
 * named "postId", so id 42 is sent as "42".
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.weekly.activity.WeeklyDetailsActivity;
import com.alibaba.work.android.activity.WorkPostDetailsActivity;

class PostDetailClickListener implements View.OnClickListener
{
	final WallListAdapter	adapter;
	private final String	type;
	private final int		postId;

	PostDetailClickListener(WallListAdapter adapter, String actionType, int itemPostId)
	{
		this.adapter = adapter;
		type = actionType;
		postId = itemPostId;
	}

	@Override
	public void onClick(View view)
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
