/*
 * Click listener that finishes the WorkShareGroupDetailActivity passed to its constructor. The
 * clicked view is ignored, so any view it is attached to acts as a back button.
 */
package com.alibaba.work.android.activity;

import android.view.View;

/**
 * @className:GroupDetailBackClickListener
 */
class GroupDetailBackClickListener implements View.OnClickListener
{
	final WorkShareGroupDetailActivity	activity;

	GroupDetailBackClickListener(WorkShareGroupDetailActivity workShareGroupDetailActivity)
	{
		this.activity = workShareGroupDetailActivity;
	}
	
	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

}
