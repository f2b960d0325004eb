/*
 * Builds the long-press menu for comment rows on the approve-task detail list. Every comment row
 * gets a reply item, and rows whose author id equals the current user's encodedWorkId also get a
 * delete item.
 */
package com.alibaba.work.android.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.work.android.R;

class CommentContextMenuListener2 implements View.OnCreateContextMenuListener {
    final ApproveTaskDetailActivity activity;

    CommentContextMenuListener2(ApproveTaskDetailActivity approveTaskDetailActivity) {
        this.activity = approveTaskDetailActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
        // The menu info carries only a position, so a new row view is built from the adapter just
        // to read its tags.
        View rowView = ((ListView) view).getAdapter().getView(adapterContextMenuInfo.position, null, null);
        // Position 0 never gets a menu.
        if (adapterContextMenuInfo.position > 0 && "comment".equals(rowView.getTag(R.id.type_comment))) {
            String authorId = (String) rowView.getTag(R.id.comment_author_id);
            if (XyjApplication.encodedWorkId.equals(authorId)) {
                contextMenu.add(0, 0, 0, "回复评论");
                contextMenu.add(0, 1, 1, "删除评论");
                return;
            }
            contextMenu.add(0, 0, 0, "回复评论");
        }
    }
}
