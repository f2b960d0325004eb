/*
 * Opens the profile screen for the comment's author, passing its work id as the "workId" extra
 * through the adapter's context.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.PersonalInfoActivity;
import com.alibaba.work.android.net.model.entity.ZhimaComment;

class PersonalInfoClickListener implements View.OnClickListener {
	final ZhimaCommentAdapter adapter;
	
	private final ZhimaComment item;

	PersonalInfoClickListener(ZhimaCommentAdapter adapter,
			ZhimaComment item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The item is fixed when the listener is built in getView, which makes a new listener on
		// each bind.
		final Intent intent = new Intent(this.adapter.context, PersonalInfoActivity.class);
		intent.putExtra("workId", this.item.getWorkId());
		this.adapter.context.startActivity(intent);
	}
}
