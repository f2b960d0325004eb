/*
 * Switches the comments screen to voice input. It hides the keyboard and shows voiceWidget in
 * place of allWidgetLayout. It then closes the picture area and the emotion panel if either is
 * open.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class CommentsTextInputListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsTextInputListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        AndTools.hideKeyboard(activity, activity.contentEdit);
        activity.voiceWidget.setVisibility(View.VISIBLE);
        activity.allWidgetLayout.setVisibility(View.GONE);

        if (activity.picAllBack.getVisibility() == View.VISIBLE)
            activity.picAllBack.setVisibility(View.GONE);

        // The emotion panel is closed through toggleEmotionPanel, while the picture area is hidden
        // directly.
        if (activity.emotionPanel.getVisibility() == View.VISIBLE)
            activity.toggleEmotionPanel(View.GONE);

    }
}
