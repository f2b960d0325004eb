/*
 * Toggles the comments screen's picture area, or opens the album when no pictures are chosen yet.
 * With picPaths non-empty, a click flips picAllBack between shown and hidden and swaps the
 * keyboard the other way. It also sets updateFilesButton's icon to the mode the next click would
 * enter. With picPaths empty, AlbumActivity starts for request code 0 with the filtered picSources
 * under "dataList".
 */
package com.alibaba.work.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;

/**
 * @brief 图片控制事件
 */
class CommentsPicToggleListener implements View.OnClickListener {
    final WorkPublishCommentsActivity activity;

    CommentsPicToggleListener(WorkPublishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The keyboard is hidden on every path; only the hide branch below shows it again.
        AndTools.hideKeyboard(activity, activity.contentEdit);
        if (activity.picPaths.size() > 0) {
            if (activity.picAllBack.getVisibility() == View.GONE) {
                // The emotion panel is hidden directly rather than through toggleEmotionPanel, so
                // it and the picture area are never shown together.
                if (activity.emotionPanel.getVisibility() == View.VISIBLE)
                    activity.emotionPanel.setVisibility(View.GONE);
                activity.picAllBack.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(activity, activity.contentEdit);
                activity.updateFilesButton.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.icon_keyboard_selector));
            } else {
                activity.picAllBack.setVisibility(View.GONE);
                AndTools.showKeyboard(activity, activity.contentEdit);
                activity.updateFilesButton.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.icon_pic_selector));
            }
        } else {
            Intent intent = new Intent(activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", activity.filterOutDefault(activity.picSources));
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 0);
        }
    }
}
