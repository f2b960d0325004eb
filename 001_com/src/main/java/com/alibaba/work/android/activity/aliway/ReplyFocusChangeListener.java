/*
 * Switches between the keyboard and the picture grid on the reply input. Gaining focus shows the
 * keyboard and hides the grid; losing focus hides the keyboard and shows the grid only when
 * picturePaths is non-empty, a null list also hiding it.
 */
package com.alibaba.work.android.activity.aliway;

import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;

class ReplyFocusChangeListener implements View.OnFocusChangeListener{
    final AliwayReplyActivity activity;
    ReplyFocusChangeListener(AliwayReplyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AndTools.showKeyboard(activity, v);
            activity.pictureGrid.setVisibility(View.GONE);
        } else {
            AndTools.hideKeyboard(activity, v);
            if (activity.picturePaths != null && activity.picturePaths.size() > 0) {
                activity.pictureGrid.setVisibility(View.VISIBLE);
            } else {
                activity.pictureGrid.setVisibility(View.GONE);
            }
        }
    }
}
