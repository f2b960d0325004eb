/*
 * Posted task that draws a bitmap into a WritingView on the view's thread, then recycles that
 * bitmap once its pixels are copied in.
 */
package com.alipay.mobile.security.handwriting.widget;

import android.graphics.Bitmap;

class DrawBitmapRunnable implements Runnable {
    final WritingView writingView;
    final Bitmap bitmap;

    DrawBitmapRunnable(WritingView writingView, Bitmap bitmap) {
        this.writingView = writingView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        writingView.drawBitmap(bitmap);
        bitmap.recycle();
    }
}
