/*
 * Toggles between the emotion panel and the soft keyboard for the insert-emotion button; clicks on
 * any other view id do nothing.
 */
package com.alibaba.android.weekly.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;

class EmotionButtonListener implements View.OnClickListener {
    final WeeklyPublishActivity activity;

    EmotionButtonListener(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_insertEmotion:
                if (this.activity.emotionPanel.getVisibility() == View.VISIBLE) {
                    // toggleEmotionPanel returns a view, and the keyboard is posted on it to
                    // appear 123 ms later through ShowKeyboardRunnable rather than at once.
                    this.activity.toggleEmotionPanel(View.GONE).postDelayed(new ShowKeyboardRunnable(this), 123);
                } else {
                    // Opening the panel first hides the picture panel and the keyboard, so this
                    // click leaves only the emotion panel showing.
                    activity.picBackLayout.setVisibility(View.GONE);
                    AndTools.hideKeyboard(activity, activity.contentEdit);
                    activity.toggleEmotionPanel(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
