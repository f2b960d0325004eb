/*
 * Redraws a GalleryActivity's page label when it gets message 100, which handleFling posts; other
 * codes are ignored after the base handling. If position equals the list size it is first pulled
 * back by one, so 3 items at position 3 read "3/3".
 */
package com.alibaba.work.android.multiimagechooser;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
    final GalleryActivity gallery;

    GalleryHandler(GalleryActivity galleryActivity) {
        this.gallery = galleryActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 100:
                if (this.gallery.position == this.gallery.dataList.size()) {
                    this.gallery.position = (-1 + this.gallery.position);
                }
                this.gallery.pageInfo.setText(this.gallery.position + 1 + "/" + this.gallery.dataList.size());
        }
    }
}
