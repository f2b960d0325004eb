package com.alibaba.work.android.activity;

import android.os.Handler;

/**
 * Handler of the photo wall. No message is sent to it yet; onDestroy clears it with
 * removeCallbacksAndMessages(null).
 */
class PhotoWallHandler extends Handler {
    final PhotographWallActivity activity;

    PhotoWallHandler(PhotographWallActivity activity) {
        this.activity = activity;
    }
}
