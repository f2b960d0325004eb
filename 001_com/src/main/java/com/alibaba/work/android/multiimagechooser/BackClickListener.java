/*
 * Click listener that closes the given AlbumActivity with finish(); it sets no result.
 */
package com.alibaba.work.android.multiimagechooser;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    BackClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
