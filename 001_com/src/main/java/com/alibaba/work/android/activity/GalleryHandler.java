/*
 * Refreshes the gallery's page counter when message 100 arrives; other codes are ignored.
 */
package com.alibaba.work.android.activity;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {
    final GalleryActivity activity;

    GalleryHandler(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 100:
                // Integer addition runs before string concatenation here, so position 2 of 5
                // pictures shows "3/5".
                activity.pageInfo.setText(activity.position + 1 + "/" + activity.picList.size());
                break;
            default:
                break;
        }
    }
}
