/*
 * Click listener that finishes the WorkShareFriendActivity given to its constructor, ignoring
 * which view was clicked.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class ShareFriendBackClickListener implements View.OnClickListener
{
	final WorkShareFriendActivity	activity;

	ShareFriendBackClickListener(WorkShareFriendActivity followActivity)
	{
		this.activity = followActivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
