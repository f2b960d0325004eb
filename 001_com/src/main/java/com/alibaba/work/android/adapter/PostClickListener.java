/*
 * Opens the post editor as a private post, prefilled with a mention of the row's person built from
 * the row map's "name" and "workId" values.
 */
package com.alibaba.work.android.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.work.android.activity.WorkPublishPostActivity;

import java.util.Map;

class PostClickListener implements View.OnClickListener {
	final SearchResultAdapter adapter;
	private final Map rowData;

	PostClickListener(SearchResultAdapter adapter, Map data) {
		this.adapter = adapter;
		rowData = data;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				WorkPublishPostActivity.class);
		intent.putExtra("postScope", "private");
		// A row with name "A" and workId "42" yields "@A(42)"; a missing key prints as "null".
		intent.putExtra("defaultContent", "@" + rowData.get("name") + "("
				+ rowData.get("workId") + ")");
		adapter.context.startActivity(intent);
	}
}
