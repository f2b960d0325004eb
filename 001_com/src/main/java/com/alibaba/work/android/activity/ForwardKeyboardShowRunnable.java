/*
 * Shows the soft keyboard on the forward activity's contentEditText when run; holding the activity
 * lets it be queued and run later.
 */
package com.alibaba.work.android.activity;

import com.alibaba.android.laiwang.core.common.AndTools;

class ForwardKeyboardShowRunnable implements Runnable {
    final WorkPublishForwardActivity activity;

    ForwardKeyboardShowRunnable(WorkPublishForwardActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AndTools.showKeyboard(activity, activity.contentEditText);
    }
}
