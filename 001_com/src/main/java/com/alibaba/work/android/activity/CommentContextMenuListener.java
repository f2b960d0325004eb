/*
 * Builds the long-press menu for the post details list. Rows at positions 0 and 1, and rows not
 * tagged as "comment", get no menu at all. Every other comment gets a reply item with id 0. A
 * delete item with id 1 is added only when the row's author id tag equals
 * XyjApplication.encodedWorkId.
 */
package com.alibaba.work.android.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.work.android.R;

class CommentContextMenuListener implements View.OnCreateContextMenuListener {
    final WorkPostDetailsActivity activity;

	CommentContextMenuListener(WorkPostDetailsActivity activity) {
		this.activity = activity;
	}


	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
		ListView listView = (ListView)view;
		// The adapter is asked for a row view with no recycled view, and that view is used only to
		// read its tags.
		View rowView = listView.getAdapter().getView(adapterMenuInfo.position, null, null);
		if ((adapterMenuInfo.position <= 1) || (!"comment".equals(rowView.getTag(R.id.type_comment)))) {
			return;
		}
		String authorId = (String)rowView.getTag(R.id.comment_author_id);
		if (!XyjApplication.encodedWorkId.equals(authorId)) {
			menu.add(0, 0, 0, "回复评论");
			return;
		}
		menu.add(0, 0, 0, "回复评论");
		menu.add(0, 1, 1, "删除评论");
	}

}
