/*
 * Opens WorkPublishPostActivity so the user can post into the group shown by the detail activity,
 * passing the activity's groupId as the groupId extra.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * 微群发帖
 * @className:GroupDetailPublishClickListener
 */
class GroupDetailPublishClickListener implements View.OnClickListener
{
	final WorkShareGroupDetailActivity	activity;

	GroupDetailPublishClickListener(WorkShareGroupDetailActivity workShareGroupDetailActivity)
	{
		this.activity = workShareGroupDetailActivity;
	}
	
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(this.activity, WorkPublishPostActivity.class);
		intent.putExtra("groupId", activity.groupId);
		// Request code 0 is the code the detail activity's onActivityResult gets back.
		activity.startActivityForResult(intent, 0);
	}

}
