/*
 * Handles a view click by asking the owning WallPostAdapter to build a delete confirmation dialog
 * for the given title and list position, then showing that dialog.
 */
package com.alibaba.work.android.adapter;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final WallPostAdapter owner;
    private final String title;
    private final int position;

    ConfirmDialogClickListener(WallPostAdapter owner, String title, int position) {
        this.owner = owner;
        this.title = title;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.createDeleteDialog(title, position).show();
    }
}
