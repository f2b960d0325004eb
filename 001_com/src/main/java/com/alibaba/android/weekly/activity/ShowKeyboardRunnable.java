/*
 * Runnable posted with a delay by EmotionButtonListener after the emotion panel hides; when run,
 * it shows the soft keyboard for the activity's contentEdit.
 */
package com.alibaba.android.weekly.activity;

import com.alibaba.android.laiwang.core.common.AndTools;

class ShowKeyboardRunnable implements Runnable {
    final EmotionButtonListener listener;

    ShowKeyboardRunnable(EmotionButtonListener listener) {
        this.listener = listener;
    }

    public void run() {
        AndTools.showKeyboard(this.listener.activity, this.listener.activity.contentEdit);
    }
}
