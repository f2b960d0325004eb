/*
 * Opens PersonalInfoActivity for a tapped friend row, taking the work id from the tag on the
 * avatar view of the row's FriendListAdapter.FriendViewHolder.
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.work.android.adapter.FriendListAdapter;
import com.alibaba.work.android.utils.NumericStringUtils;

class FriendItemClickListener implements AdapterView.OnItemClickListener
{
	final WorkShareFriendActivity	activity;

	FriendItemClickListener(WorkShareFriendActivity followActivity)
	{
		this.activity = followActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long rowId)
	{
		FriendListAdapter.FriendViewHolder viewHolder = (FriendListAdapter.FriendViewHolder) view.getTag();
		Intent intent = new Intent(this.activity, PersonalInfoActivity.class);
		// A row whose avatar has no tag opens nothing. The tag must be a String or the cast
		// throws, and it goes through padToSixDigits before becoming the workId extra.
		if(viewHolder.avatar.getTag() != null) {
			intent.putExtra("workId", NumericStringUtils.padToSixDigits((String)viewHolder.avatar.getTag()));
			activity.startActivity(intent);
		}
	}

}
