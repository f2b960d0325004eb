/*
 * Switches the comments screen back to typing: it shows the soft keyboard on contentEdit, hides
 * voiceWidget and shows allWidgetLayout, which reverses what CommentsTextInputListener does.
 */
package com.alibaba.work.android.activity;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class CommentsKeyboardShowListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsKeyboardShowListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        AndTools.showKeyboard(activity, activity.contentEdit);
        activity.voiceWidget.setVisibility(View.GONE);
        activity.allWidgetLayout.setVisibility(View.VISIBLE);


    }
}
