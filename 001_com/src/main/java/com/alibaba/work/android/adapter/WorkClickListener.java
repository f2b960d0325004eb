/*
 * Opens the profile screen for a post's author. The work id comes from the clicked view's tag,
 * which must hold a String, and is sent as the "workId" extra.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.PersonalInfoActivity;

class WorkClickListener implements View.OnClickListener {

	final PostListAdapter adapter;
	
	WorkClickListener(PostListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final String workId = (String) v.getTag();
		Intent intent = new Intent(adapter.context, PersonalInfoActivity.class);
		intent.putExtra("workId", workId);
		adapter.context.startActivity(intent);
	}
}
