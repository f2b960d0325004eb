/*
 * Handler that receives loaded bitmaps and shows each one in the view of the oldest pending load
 * task, but only if that view's tag still names the task's url. After any message it marks the
 * loader ready and starts the next waiting load.
 */
package com.alibaba.work.android.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
    final ImageHelper loader;

    ImageLoadHandler(ImageHelper loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != msg) {
            switch (msg.what) {
                case 2:
                    // The bitmap is paired with whatever task remove() yields, so results are
                    // matched to tasks by order rather than by url.
                    ImageHelper.LoadTask bin = loader.loadingTasks.remove();
                    if ((null != bin) && (null != bin.imageView) && (null != bin.imageView.getTag()) &&
                        (null != bin.url) && (msg.obj instanceof Bitmap) &&
                        null != msg.obj) {
                        Bitmap b = (Bitmap) msg.obj;
                        // A recycled view whose tag now holds another url is skipped, so a stale
                        // bitmap does not replace a newer one.
                        if (bin.url.equals((String) bin.imageView.getTag())) {
                            loader.showBitmap(bin.imageView, b, loader.firstLoad);
                            loader.firstLoad = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // This runs even for null or unknown messages, so the loading chain keeps moving.
        loader.ready = true;
        if (null != loader.waitingTasks) {
            loader.loadNext();
        }
    }
}
