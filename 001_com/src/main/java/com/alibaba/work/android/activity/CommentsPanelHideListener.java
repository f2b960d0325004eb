/*
 * Closes every open input panel on the comments screen: the emotion panel through
 * toggleEmotionPanel, and the picture area directly. The voice widget is swapped back for
 * allWidgetLayout.
 */
package com.alibaba.work.android.activity;

import android.view.View;

class CommentsPanelHideListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsPanelHideListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The checks are independent, so one click can close several panels at once.
        if (activity.emotionPanel.getVisibility() == View.VISIBLE)
            activity.toggleEmotionPanel(View.GONE);

        if (activity.picAllBack.getVisibility() == View.VISIBLE)
            activity.picAllBack.setVisibility(View.GONE);

        if (activity.voiceWidget.getVisibility() == View.VISIBLE) {
            activity.allWidgetLayout.setVisibility(View.VISIBLE);
            activity.voiceWidget.setVisibility(View.GONE);
        }
    }
}
