/*
 * Toggles the emotion panel from the insert-emotion button on the comments screen. Closing the
 * panel makes the keyboard reappear after a delay. Opening it first hides the picture area and the
 * keyboard.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;

class EmotionButtonClickListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    EmotionButtonClickListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_insertEmotion:
                if (activity.emotionPanel.getVisibility() == View.VISIBLE) {
                    // toggleEmotionPanel returns an object whose postDelayed queues
                    // KeyboardShowRunnable to run 123 ms after the panel is hidden.
                    activity.toggleEmotionPanel(View.GONE).postDelayed(new KeyboardShowRunnable(this),
                            123);
                } else {
                    activity.picAllBack.setVisibility(View.GONE);
                    AndTools.hideKeyboard(activity, activity.contentEdit);
                    activity.toggleEmotionPanel(View.VISIBLE);
                }
            default:
                break;
        }
    }
}
