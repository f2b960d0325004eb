/*
 * Switches the post screen to voice input. It hides the keyboard and shows voiceWidgetLayout in
 * place of allWidgetLayout. It then closes the picture area and the emotion panel if either is
 * open.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class PostEmotionShowListener implements View.OnClickListener {
    final WorkPublishPostActivity activity;

    PostEmotionShowListener(WorkPublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndTools.hideKeyboard(activity, activity.contentEdit);
        activity.voiceWidgetLayout.setVisibility(View.VISIBLE);
        activity.allWidgetLayout.setVisibility(View.GONE);

        if (activity.picBackLayout.getVisibility() == View.VISIBLE) {
            activity.picBackLayout.setVisibility(View.GONE);
        }

        if (activity.emotionPanel.getVisibility() == View.VISIBLE) {
            // The emotion panel closes through setEmotionPanelVisible, while the picture area
            // above is hidden directly.
            activity.setEmotionPanelVisible(View.GONE);
        }
    }
}
