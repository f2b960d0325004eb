/*
 * Scrolls the thumbnail strip so its end is visible. The overflow is the content width minus the
 * viewport width: 900 − 720 = 180 scrolls to x = 180, and content that fits does not scroll.
 */
package com.alibaba.work.android.multiimagechooser;

class ScrollToEndTask implements Runnable {
    final PickerCallback owner;

    ScrollToEndTask(PickerCallback pickerCallback) {
        this.owner = pickerCallback;
    }

    public void run() {
        int overflow = this.owner.activity.selectedImageLayout.getMeasuredWidth() - this.owner.activity.scrollView.getWidth();
        if (overflow > 0)
            this.owner.activity.scrollView.smoothScrollTo(overflow, 0);
    }
}
