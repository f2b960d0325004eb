/*
 * Delayed task posted after a stroke ends; when it runs, it sends the recorded points to the
 * view's listeners as a writeComplete event, then clears the view.
 */
package com.alipay.mobile.security.handwriting.widget;

import com.alipay.mobile.security.handwriting.utils.SignatureLog;

/**
 * 签名计时触发
 */

class WriteCompleteRunnable implements Runnable {
    final WritingView writingView;

    WriteCompleteRunnable(WritingView writingView) {
        this.writingView = writingView;
    }

    @Override
    public void run() {
        SignatureLog.i("write +1");
        // Listeners receive the live recorded list, which clear() empties right after, so they
        // must use or copy it within propertyChange.
        writingView.notifyListeners(this, "writeComplete", writingView.getPoints());
        SignatureLog.i("write +3");
        writingView.clear();
    }
}
