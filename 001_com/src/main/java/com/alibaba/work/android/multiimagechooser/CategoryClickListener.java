/*
 * Click listener bound to one image name. It removes that name from the activity's selection and
 * then refreshes the adapter so the grid redraws.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    private final String name;
    final AlbumActivity activity;

    CategoryClickListener(AlbumActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void onClick(View v) {
        this.activity.removeSelectedImage(this.name);
        this.activity.adapter.notifyDataSetChanged();
    }
}
