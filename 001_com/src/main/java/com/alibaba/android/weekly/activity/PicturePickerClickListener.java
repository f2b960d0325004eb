/*
 * Handles the picture button: it hides the keyboard, then either toggles the picture panel or,
 * when imagePaths holds no more than one entry, opens AlbumActivity with request code 0 and the
 * list from removeDefaultItems.
 */
package com.alibaba.android.weekly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.laiwang.core.common.AndTools;
import com.alibaba.work.android.R;
import com.alibaba.work.android.multiimagechooser.AlbumActivity;

class PicturePickerClickListener implements View.OnClickListener {
    final WeeklyPublishActivity activity;

    PicturePickerClickListener(WeeklyPublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AndTools.hideKeyboard(this.activity, this.activity.contentEdit);
        // A size of 0 or 1 goes to the album picker; a size of 3, for example, toggles the panel.
        if (this.activity.imagePaths.size() > 1) {
            if (this.activity.picBackLayout.getVisibility() == View.GONE) {
                // The emotion panel is closed first so this click does not leave it open alongside
                // the picture panel.
                if (activity.emotionPanel.getVisibility() == View.VISIBLE) {
                    activity.emotionPanel.setVisibility(View.GONE);
                }
                this.activity.picBackLayout.setVisibility(View.VISIBLE);
                AndTools.hideKeyboard(this.activity, this.activity.contentEdit);
                // While the panel is open the button shows the keyboard icon, since the next tap
                // returns to typing.
                this.activity.insertImageButton
                        .setImageDrawable(this.activity.getResources().getDrawable(R.drawable.icon_keyboard_selector));
            } else {
                // Closing the panel brings the keyboard back and restores the picture icon.
                this.activity.picBackLayout.setVisibility(View.GONE);
                AndTools.showKeyboard(this.activity, this.activity.contentEdit);
                this.activity.insertImageButton
                        .setImageDrawable(this.activity.getResources().getDrawable(R.drawable.icon_pic_selector));
            }
        } else {
            Intent intent = new Intent(this.activity, AlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", this.activity.removeDefaultItems(this.activity.imagePaths));
            intent.putExtras(bundle);
            this.activity.startActivityForResult(intent, 0);
        }
    }
}
