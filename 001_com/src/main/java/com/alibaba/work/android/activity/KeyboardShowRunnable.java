/*
 * Shows the soft keyboard on the comments screen's contentEdit, reaching the activity through the
 * emotion button listener. It is queued with a delay when the emotion panel closes.
 */
package com.alibaba.work.android.activity;

import com.alibaba.android.laiwang.core.common.AndTools;

class KeyboardShowRunnable implements Runnable {
    final EmotionButtonClickListener listener;

    KeyboardShowRunnable(EmotionButtonClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        AndTools.showKeyboard(listener.activity, listener.activity.contentEdit);
    }
}
