/*
 * Opens a confirmation dialog when a row's delete button is pressed, and hands the item and row
 * position to the confirm handler.
 */
package com.alibaba.work.android.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.alibaba.work.android.net.model.entity.ZhimaComment;

class DeleteClickListener implements View.OnClickListener {
	final ZhimaCommentAdapter adapter;
	private final ZhimaCommentAdapter.ViewHolder holder;
	private final ZhimaComment item;

	DeleteClickListener(final ZhimaCommentAdapter adapter, ZhimaCommentAdapter.ViewHolder holder, final ZhimaComment item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The position is read from the button's tag at click time, and getView updates that tag
		// on each bind; the tag must hold an Integer.
		final int position = (Integer)holder.deleteButton.getTag();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
		builder.setTitle("确定要删除该条评分?");
		builder.setPositiveButton("确定",
				new DeleteConfirmListener(this, item, position));
		builder.setNegativeButton("取消",
				new CancelDialogListener(this));

		AlertDialog deleteDialog = builder.create();
		deleteDialog.show();
	}
}
