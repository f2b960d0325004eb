package com.alibaba.work.android.multiimagechooser;

import android.view.View;

import com.alibaba.work.android.utils.ImageTypeRegistry;

/**
 * Handles a tap on a folder row built by AlbumHandler. It reads the ImageItem from the row's tag
 * and loads its URLs into the activity's image list. It then hides the progress bar and help page
 * and shows the back button.
 */
class AlbumItemClickListener implements View.OnClickListener {
    final AlbumHandler handler;

    AlbumItemClickListener(AlbumHandler handler) {
        this.handler = handler;
    }

    public void onClick(View v) {
        ImageTypeRegistry.ImageItem item = (ImageTypeRegistry.ImageItem) v.getTag();
        this.handler.activity.updateImageList(item.urls);
        this.handler.activity.progressBar.setVisibility(View.GONE);
        this.handler.activity.helpPage.setVisibility(View.GONE);
        this.handler.activity.backButton.setVisibility(View.VISIBLE);
    }
}
