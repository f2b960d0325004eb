/*
 * Click listener that closes the WorkShareGroupActivity given to its constructor by calling
 * finish(), whatever view was clicked.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class GroupBackClickListener implements View.OnClickListener 
{
	final WorkShareGroupActivity	activity;

	GroupBackClickListener(WorkShareGroupActivity followActivity)
	{
		this.activity = followActivity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
