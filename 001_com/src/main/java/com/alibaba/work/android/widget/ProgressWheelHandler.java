/*
 * Self-repeating message loop for a progress wheel: each message redraws it and, while spinning,
 * advances progress and posts the next message.
 */
package com.alibaba.work.android.widget;

import android.os.Handler;
import android.os.Message;

class ProgressWheelHandler extends Handler {

    final ProgressWheel progressWheel ;
    ProgressWheelHandler(ProgressWheel progressWheel) {
        this.progressWheel=progressWheel;
    }

    @Override
    public void handleMessage(Message msg) {
        progressWheel.invalidate();
        if (progressWheel.spinning) {
            progressWheel.progress += progressWheel.spinSpeed;

            // Exceeding 360 resets to 0: with spinSpeed 2, 360 becomes 362 and then 0.
            if (progressWheel.progress > 360) {
                progressWheel.progress = 0;
            }

            progressWheel.spinHandler.sendEmptyMessageDelayed(0, progressWheel.delayMillis);
        }
    }
}
