/*
 * On click, opens the post composer with private scope and the prefilled text "@name(emplId)",
 * built from the values captured when the row was bound; name "A" and id "7" give "@A(7)".
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.WorkPublishPostActivity;

class MentionPostClickListener implements View.OnClickListener
{
	final SearchUserAdapter	adapter;
	private final String	name;
	private final String	emplId;

	MentionPostClickListener(SearchUserAdapter adapter, String displayName, String emplId)
	{
		this.adapter = adapter;
		this.name = displayName;
		this.emplId = emplId;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(adapter.getActivity(), WorkPublishPostActivity.class);
		intent.putExtra("postScope", "private");
		intent.putExtra("defaultContent", "@" + name + "(" + emplId + ")");
		adapter.getActivity().startActivity(intent);
	}
}
