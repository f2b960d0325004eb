/*
 * Builds the long-press context menu for the details list. Only comment rows past the first two
 * positions get entries. Each of them gets a reply item (id 0), and a delete item (id 1) is added
 * when the row's author tag matches the current user's encoded work id.
 */
package com.alibaba.android.weekly.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.work.android.R;
import com.alibaba.work.android.activity.XyjApplication;

class DetailsContextMenuListener implements View.OnCreateContextMenuListener {
	final WeeklyDetailsActivity activity;
	
	DetailsContextMenuListener(WeeklyDetailsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		ListView lv = (ListView) v;
		// A fresh row view is built from the adapter only to read its tags, so the tags must be
		// set in getView.
		View itemView = lv.getAdapter().getView(info.position, null, null);
		if (info.position > 1 && "comment".equals(itemView.getTag(R.id.type_comment))) {
			String authorId = (String) itemView.getTag(R.id.comment_author_id);
			if (!XyjApplication.encodedWorkId.equals(authorId)) {
				menu.add(0, 0, 0, "回复评论");
			} else {
				menu.add(0, 0, 0, "回复评论");
				menu.add(0, 1, 1, "删除评论");
			}
		}
		return;
	}
}
